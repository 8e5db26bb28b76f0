/*
 * Backs a popup list of SpinnerData names, binding each item's getName to the single TextView of
 * the popup_listview layout. It can also cut the list down to names containing a typed query,
 * ignoring case. The constructor list stays in _filtereddata as the search source. Each filter
 * pass builds a fresh result list and assigns it to _data, which getCount, getItem and getView all
 * read. Selection calls only record positions in mSelection and trigger a redraw.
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
import odex.co.odex.model.SpinnerData;

public class PopuplistAdapter extends BaseAdapter implements Filterable
{
    /**
     * Holds positions set through setNewSelection. Only key presence matters to
     * getCurrentCheckedPosition, so a stored false still counts as checked.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
    private ArrayList<SpinnerData> _data;
    /**
     * Shares the constructor's list object with _data until the first publishResults. After that
     * it is the only reference left to the full list.
     */
    private ArrayList<SpinnerData> _filtereddata;

    private Context _context;
    private class ViewHolder {
        TextView text1;
    }


    public PopuplistAdapter(Context context, ArrayList<SpinnerData> data) {
        this._context = context;
        this._data = data;
        this._filtereddata=data;
    }


    public void setNewSelection(int position, boolean value) {
        mSelection.put(position, value);
        notifyDataSetChanged();
    }

    public Set<Integer> getCurrentCheckedPosition() {
        return mSelection.keySet();
    }

    public void removeSelection(int position) {
        mSelection.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the map instead of clearing it, so a key set returned earlier keeps the old
     * positions.
     */
    public void clearSelection() {
        mSelection = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // After a search this is the size of the result list, not of the constructor list; a null
        // list means no rows.
        return (_data == null) ? 0 : _data.size();
    }


    @Override
    public Object getItem(int position) {
        // Reads the currently shown list, so position 0 after a search is the first match.
        return _data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated only when there is no view to recycle. Its TextView is stored in the
        // tag, so a reused row is rebound without another lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_listview, null);

            holder = new ViewHolder();

            holder.text1 = (TextView) convertView.findViewById(R.id.text1);

            convertView.setTag(holder);

        }


        else {
            holder = (ViewHolder) convertView.getTag();
        }

        SpinnerData vo = (SpinnerData) getItem(position);
        holder.text1.setText(vo.getName());


        return convertView;
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The new result list becomes the shown list. The constructor list held in
                // _filtereddata is never modified.
                _data = (ArrayList<SpinnerData>)results.values;

                if (results.count > 0) {
                    notifyDataSetChanged();

                } else {
                    // An empty result invalidates the data set rather than redrawing, and the list
                    // then shows zero rows.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                Log.v("filter", "filter perform");
                if(_filtereddata == null) {
                    _filtereddata = new ArrayList<>(_data); // keeps a copy of the unfiltered data
                }
                /********
                 *
                 *  If the constraint is null or empty, returns a copy of the unfiltered data,
                 *  else returns the items whose name contains it
                 *
                 ********/
                FilterResults filterResults = new FilterResults();
                ArrayList<SpinnerData> filteredArrList = new ArrayList<SpinnerData>();



                if (constraint != null && constraint.length() > 0) {


                    for (int i = 0; i < _filtereddata.size(); i++) {
                        if (constraint.length() > 0) {
                            // A case-insensitive substring test on getName. For example, the query
                            // "NE" keeps "Kenya" and "Nepal" in their original order.
                            if (_filtereddata.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredArrList.add(_filtereddata.get(i));
                            }

                        }
                    }

                } else {
                    // A null or empty query restores the whole list as a new copy, so the original
                    // list object is never handed back to _data.
                    filteredArrList = new ArrayList<>(_filtereddata);
                }

                filterResults.values = filteredArrList;
                filterResults.count = filteredArrList.size();


                return filterResults;
            }
        };

    }



}
