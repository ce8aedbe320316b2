package com.rendatro.cld;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.widget.HeaderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startsOnTheCharts() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		HeaderLayout header = (HeaderLayout) main.findViewById(R.id.charts_header);
		assertEquals("Popular Music", header.getCenterTab().getText().toString());
	}
}
