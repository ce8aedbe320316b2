/*
 * Lists the categories read from the database, handing the adapter the category the charts page
 * was showing; the adapter also takes the list's item clicks. The Done button drops the charts
 * page's cached data and opens a fresh ChartsManager, which reads its category from Configuration
 * when it is built, so whatever category Configuration holds at that moment is what gets loaded.
 * Back only removes this sub page.
 */
package com.rendatro.cld.charts;

import android.view.View;
import android.widget.ListView;

import com.rendatro.cld.AbstractPage;
import com.rendatro.cld.ControllerId;
import com.rendatro.cld.Main;
import com.rendatro.cld.R;
import com.rendatro.sql.bo.Category;
import com.rendatro.sql.dao.CategoryDAO;
import com.widget.HeaderLayout;

import java.util.ArrayList;

public class CategoriesLayout extends AbstractPage{

	private ListView mListView;
	private CategoriesAdapter mAdapter;
	private HeaderLayout headerLayout;
	private ArrayList<Category> mList;
	private Main main = Main.getInstance();
	private Category category;

	/**
	 * The category passed in is the one the charts page was displaying, and it goes to the adapter
	 * in setContent.
	 */
	public CategoriesLayout(Category category) {
		super(ControllerId.CATEGORIES, R.layout.categories_layout);
		this.category = category;
	}

	@Override
	public void setHeader() {
		headerLayout = (HeaderLayout) mLayout.findViewById(R.id.categories_header);
		headerLayout.setCenterText(R.string.charts_categories);
		headerLayout.getCenterTab().setFousText();
		headerLayout.setRightText(R.string.done);
		headerLayout.getRightTab().setNomalText();
		headerLayout.getRightTab().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drop the cached charts so the page reloads with the chosen category
				main.removeSubContent();
				main.removeRefValues(ControllerId.CHARTS_MANAGER);
				// Built after the cache is cleared, so its setContent finds no ChartsData and
				// requests the first page again.
				new ChartsManager().showPage();
			}
		});
	}

	@Override
	public void setContent() {
		mListView = (ListView) mLayout.findViewById(R.id.categories_listview);
		// The category list is read from the database again every time setContent runs.
		mList = new CategoryDAO(main).getAllCats();
		mAdapter = new CategoriesAdapter(mList, category);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);
	}

	@Override
	public void onBackPressed() {
		main.removeSubContent();
	}

}
