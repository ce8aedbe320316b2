/*
 * Base for full pages. Each constructor pushes the page's ControllerId onto Main's FlowController
 * at once and may inflate a layout. createPage then sets title and header, takes over Back, builds
 * content and hides the keyboard, before showPage or showSubPage places the layout in the main or
 * sub content area. Page values live in FlowController under the page's id.
 */
package com.rendatro.cld;

import android.view.View;

import com.rendatro.utils.Utils;

public abstract class AbstractPage implements OnBackPressedListener
{
	protected ControllerId mControllerId;
	protected View mLayout;
	protected String mTitle = "";
	private Main main;

	public AbstractPage(ControllerId controllerId)
	{
		main = Main.getInstance();
		mControllerId = controllerId;
		// Construction alone changes navigation state, even if the page is never shown.
		main.getController().setController(mControllerId);

		ToastUtils.cancel();
	}

	public AbstractPage(ControllerId controllerId, int layoutId)
	{
		main = Main.getInstance();
		mControllerId = controllerId;
		main.getController().setController(mControllerId);
		mLayout = View.inflate(main, layoutId, null);

		ToastUtils.cancel();
	}

	public AbstractPage(ControllerId controllerId, int titleId, int layoutId)
	{
		main = Main.getInstance();
		mControllerId = controllerId;
		main.getController().setController(mControllerId);
		mTitle = Utils.getString(titleId);
		mLayout = View.inflate(main, layoutId, null);

		ToastUtils.cancel();
	}

	public void createPage()
	{
		setTitle();
		setHeader();

		main.setOnBackPressedListener(this);

		// setContentView runs only when no constructor inflated a layout, so pages built with the
		// one-argument constructor rely on it to assign mLayout before it is added to a container.
		if (mLayout == null)
		{
			setContentView();
		}

		setContent();

		main.hiddenKeyboardForView();
	}

	public void showPage()
	{
		createPage();
		main.addFrameContent(mLayout);
	}

	public void showSubPage()
	{
		createPage();
		main.addSubContent(mLayout);
	}

	protected void setContentView()
	{
		// Override this method to init layout
		// Do not set resource view for
		// mLayout in constructor
	}

	public void setTitle()
	{
		// Use setTitle method instead of mTitle variable
		// for title may be change on pages
	}

	public <T> void updatePages(T obj)
	{
	}

	public void updatePages(byte[] imageData)
	{
	}

	public View getLayout()
	{
		return mLayout;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public <T> T getValue()
	{
		return main.getController().getValues(mControllerId);
	}

	/**
	 * Entry one below the top of the stack, or NO_PAGE when this page is the only one.
	 */
	public ControllerId getPrevController() {
		return main.getController().getPrevController(1);
	}

	public void setValue(Object object)
	{
		main.getController().setValues(mControllerId, object);
	}

	public void removeValue()
	{
		main.getController().removeValue(mControllerId);
	}

	public ControllerId getControllerId()
	{
		return mControllerId;
	}

	public abstract void setContent();

	public abstract void setHeader();

	/**
	 * Empty by default, so Back does nothing while a page holds the listener unless a subclass
	 * overrides this.
	 */
	@Override
	public void onBackPressed()
	{
	}
}
