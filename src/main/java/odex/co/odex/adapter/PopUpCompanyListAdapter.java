/*
 * Lists company names for a popup, with a search filter and a separate map of selected positions.
 * getView shows each item's name in a single TextView. The Filter scans _filtereddata, the full
 * list, and publishResults replaces _data, the list that getCount and getItem read. Selection is
 * kept apart from the rows: callers set, remove or clear positions, and each call refreshes the
 * list.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import odex.co.odex.R;
import odex.co.odex.model.LoginSpinnerCompanyData;

public class PopUpCompanyListAdapter extends BaseAdapter implements Filterable  {
	private Context _context;
	/**
	 * _data is what the list shows; _filtereddata stays the full list and begins as the same
	 * object.
	 */
	private ArrayList<LoginSpinnerCompanyData> _data,_filtereddata;

	// selected positions, read through getCurrentCheckedPosition()
	private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();

	public PopUpCompanyListAdapter(Context applicationContext,
								   ArrayList<LoginSpinnerCompanyData> arrayList) {
		this._context = applicationContext;
		this._data = arrayList;
		this._filtereddata = arrayList;
	}

	// methods to fill the selected position..
	public void setNewSelection(int position, boolean value) {
		// Stores the value under the position. Positions index the current _data, so after a
		// filter changes the list they point at different items.
		mSelection.put(position, value);
		notifyDataSetChanged();
	}

	// methods to get the current selected items
	public Set<Integer> getCurrentCheckedPosition() {
		// Returns the map's live key set, which includes positions stored with false; it stops
		// tracking once clearSelection replaces the map.
		return mSelection.keySet();
	}

	public void removeSelection(int position) {
		// Removing a position that was never set leaves the map unchanged but still refreshes the
		// list.
		mSelection.remove(position);
		notifyDataSetChanged();
	}

	public void clearSelection() {
		// A new map rather than clear(), so a key set returned earlier keeps its old keys.
		mSelection = new HashMap<Integer, Boolean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (_data == null) ? 0 : _data.size();
	}

	@Override
	public Object getItem(int position) {

		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Inflated with a null parent, so layout attributes on the row's root are not applied
			// from the ListView.
			convertView = infalInflater.inflate(R.layout.popup_listview,null);

			holder = new ViewHolder();
			// Associate the Viewholder class variables with UI views
			holder.text1 = convertView.findViewById(R.id.text1);

			convertView.setTag(holder);

		} else {
			holder = (PopUpCompanyListAdapter.ViewHolder) convertView.getTag();
		}
		LoginSpinnerCompanyData item = (LoginSpinnerCompanyData) getItem(position);
		holder.text1.setText(item.getName());
		return convertView;
	}
	// View Holder class for fast scrolling
	private class ViewHolder {
		TextView text1;
	}
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence sequence, FilterResults filterResults) {

				// Runs on the UI thread and replaces the shown list with the filter result;
				// _filtereddata is left as the full source.
				_data = (ArrayList<LoginSpinnerCompanyData>) filterResults.values;
				if (filterResults.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence sequence) {

				Log.v("filter", "filter perform");

				if (_filtereddata == null) {
					_filtereddata = new ArrayList<>(_data);
				}

				FilterResults filterResults = new FilterResults();
				ArrayList<LoginSpinnerCompanyData> tempList = new ArrayList<>();

				if (sequence != null && sequence.length() > 0) {

					for (int i = 0; i < _filtereddata.size(); i++) {
						// Case-insensitive substring match on the name; for example, query "trans"
						// keeps "Global Transport". Names must be non-null.
						if (sequence.length() > 0 && _filtereddata.get(i).getName().toLowerCase().contains(sequence.toString().toLowerCase())) {

							tempList.add(_filtereddata.get(i));

						}
					}


				} else {
					// A null or empty query copies the full list, which restores every company.
					tempList = new ArrayList<>(_filtereddata);

				}

				filterResults.values = tempList;
				filterResults.count = tempList.size();

				return filterResults;
			}
		};
	}
}
