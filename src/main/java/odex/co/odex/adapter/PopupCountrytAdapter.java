/*
 * Shows the names of LoginSpinnerLocationData items in a popup list, one TextView per row, and
 * narrows that list by a case-insensitive substring of the name. _data is the list the rows are
 * drawn from, and _filtereddata keeps the list given to the constructor. The Filter always
 * searches _filtereddata, and publishResults swaps _data for the result, so each new query starts
 * from the full list rather than from the last result. mSelection holds row positions set by
 * callers and is read back through getCurrentCheckedPosition.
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
import odex.co.odex.model.LoginSpinnerLocationData;

public class PopupCountrytAdapter extends BaseAdapter implements Filterable
{
    /**
     * Keys are row positions. A position counts as checked as soon as it is a key, whatever
     * Boolean is stored, because getCurrentCheckedPosition returns only the key set.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<>();
    private ArrayList<LoginSpinnerLocationData> _data;
    /**
     * Starts as the same list object as _data. publishResults assigns a new list to _data instead
     * of editing it, so this field keeps the full constructor list for every later search.
     */
    private ArrayList<LoginSpinnerLocationData> _filtereddata;

    private Context _context;
    private class ViewHolder {
        TextView text1;
    }


    public PopupCountrytAdapter(Context context, ArrayList<LoginSpinnerLocationData> data) {
        this._context = context;
        this._data = data;
        this._filtereddata=data;
    }


    public void setNewSelection(int position, boolean value) {
        mSelection.put(position, value);
        notifyDataSetChanged();
    }

    /**
     * Returns HashMap's live key-set view, so later put or remove calls show through it.
     * clearSelection installs a new map, so a set obtained before that call stops tracking the
     * selection.
     */
    public Set<Integer> getCurrentCheckedPosition() {
        return mSelection.keySet();
    }

    public void removeSelection(int position) {
        mSelection.remove(position);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        mSelection = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the list currently shown, so after a search this is the number of matches; a null
        // list gives zero rows.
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
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_listview, null);

            // The holder caches the TextView on the row, so a recycled row skips findViewById.
            holder = new ViewHolder();

            holder.text1 = (TextView) convertView.findViewById(R.id.text1);

            convertView.setTag(holder);

        }


        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes _data, which after a search holds only the matching items.
        LoginSpinnerLocationData vo = (LoginSpinnerLocationData) getItem(position);
        holder.text1.setText(vo.getName());


        return convertView;
    }



    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // _data is only ever replaced on the UI thread.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                _data = (ArrayList<LoginSpinnerLocationData>)results.values;

                // With matches the list redraws. With none, the view is told its data is invalid,
                // and getCount then returns zero.
                if (results.count > 0) {
                    notifyDataSetChanged();

                } else {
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
                ArrayList<LoginSpinnerLocationData> filteredArrList = new ArrayList<LoginSpinnerLocationData>();



                if (constraint != null && constraint.length() > 0) {


                    for (int i = 0; i < _filtereddata.size(); i++) {
                        if (constraint.length() > 0) {
                            // Both sides are lower-cased, so the query "ab" matches a name such as
                            // "Cabo". Matches keep the order of the full list.
                            if (_filtereddata.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredArrList.add(_filtereddata.get(i));
                            }

                        }
                    }

                } else {
                    // A null or empty query returns a copy of the full list, so after any search
                    // _data is a different object from _filtereddata.
                    filteredArrList = new ArrayList<>(_filtereddata);
                }

                // count decides in publishResults between a redraw and an invalidate.
                filterResults.values = filteredArrList;
                filterResults.count = filteredArrList.size();


                return filterResults;
            }
        };

    }



}
