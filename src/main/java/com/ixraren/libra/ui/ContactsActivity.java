/*
 * Contacts picker that lists the application's contacts in a filterable ListView and tracks the
 * picked entries in a MediaCollection, whose count the confirm button shows. Typing in the search
 * view sets the list's text filter, and emptying the search view clears it. Cancel and confirm
 * clicks go to separate listener classes.
 */
package com.ixraren.libra.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.MediaCollection;
import com.ixraren.libra.util.WindowUtils;

public class ContactsActivity extends BaseActivity implements SearchView.OnQueryTextListener
{

	MediaCollection selection = new MediaCollection();

	Button confirmButton;

	private SearchView searchView;

	private ListView listView;

	/**
	 * Formats the yes string followed by the selection count in parentheses. With 3 items picked,
	 * the label reads as the yes text followed by (3).
	 */
	final String buildConfirmLabel()
	{
		return String.format("%s(%d)", getResources().getString(R.string.yes), selection.getCount());
	}

	private void initViews()
	{
		findViewById(R.id.btnCancel).setOnClickListener(new ContactsCancelListener(this));

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setText(buildConfirmLabel());
		confirmButton.setOnClickListener(new ConfirmSelectionListener(this));

		searchView = (SearchView) findViewById(R.id.vSearch);
		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);

		listView = (ListView) findViewById(R.id.lvContacts);
		listView.setTextFilterEnabled(true);
		listView.setAdapter(new ContactsAdapter(this, this, app.getContacts()));
		WindowUtils.hideSoftInputByDefault(getWindow());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.contacts_activity_layout);

		initViews();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}


	@Override
	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{

		// An empty query removes the filter so the full list shows again. Both query callbacks
		// return false, which leaves the SearchView's default handling in place.
		if (TextUtils.isEmpty(newText))
		{
			listView.clearTextFilter();
		}
		else
		{
			listView.setFilterText(newText.toString());
		}
		return false;
	}

}
