/*
 * Lists the failure kinds that service calls report, each pairing an explicit id from 0 to 11 with
 * a human-readable message. FTExceptions carries one of these, and the response parsers raise
 * NO_RESULT_ERROR for an empty body.
 */
package com.rendatro.service;

public enum ErrorCode {
	NOT_ERROR(0, "OK"), 
	ERROR_CONNECTION_FOR_REQUEST(1, "Xảy ra khi request"), 
	TIMEOUT_CONNECTION(2, "Lỗi thời gian kết nối quá lâu"), 
	REFUSE_CONNECTION(3, "Lỗi từ chối kết nối khi request"), 
	OPEN_CONNECT_CONNECTION(4, "Lỗi xảy ra khi mở kết nối"), 
	OUT_OF_MEMORY_EXCEPTION(5, "Lỗi tràn bộ nhớ"), 
	PARSED_JSON_EXCEPTION(6, "Lỗi phân tích chuỗi JSON"), 
	NO_RESULT_ERROR(7, "Không có kết quả trả về"),
	INVALIDE_VALUE(8, "Lỗi sai định dạng của giá trị"),
	THREAD_INTERRUPTED(9, "Lỗi tiến trình bị ngắt đột ngột"),
	INSERT_DB_INTERRUPTED(10, "Lỗi cập nhật database bị ngắt đột ngột"),
	OTHER_ERROR(11, "Lỗi khác");

	/**
	 * Ids are passed in explicitly rather than taken from the ordinal, so reordering the constants
	 * leaves each id unchanged.
	 */
	private ErrorCode(int id, String name) {
		this.id = id;
		this.name = name;
	}

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
