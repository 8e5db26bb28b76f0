/*
 * Lists Vgm records as rows and filters them by a typed query. Each row shows a name cut to 18
 * characters, booking number, container number, weight and status, with a status colour taken from
 * the record and an icon loaded through ImageLoader. A tap on a row's history icon opens
 * VgmHistoryActivity for that record. Rows whose positions are keys in mSelection get a grey
 * background. The filter searches _filteredvgm, the constructor list, and replaces _vgm, the list
 * the rows read.
 */
package odex.co.odex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import odex.co.odex.R;
import odex.co.odex.activity.VgmHistoryActivity;
import odex.co.odex.model.Vgm;
import odex.co.odex.utility.ImageLoader;

public class VGMAdapter extends BaseAdapter implements Filterable {

    /**
     * The list getCount, getItem and getView read, replaced by each filter result.
     */
    private ArrayList<Vgm> _vgm;
    /**
     * Same object as _vgm at construction. Because publishResults assigns rather than edits, it
     * keeps the full list every search scans.
     */
    private ArrayList<Vgm> _filteredvgm;
    private Context _context;
    /**
     * Keys are positions in the list as currently shown. getView greys a row whenever its position
     * is a key, whatever Boolean is stored.
     */
    private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
    public ImageLoader imageLoader;

    private class ViewHolder {
        TextView txt_shipper_line;
        TextView txt_booking_no;
        TextView txt_status;
        TextView txt_container_no;
        TextView txt_vgm;
        View statusColor1;
        LinearLayout vgm_row;
        ImageView list_image;
        ImageView history;
    }
    public VGMAdapter(Context context, ArrayList<Vgm> data) {
        this._context = context;
        this._vgm = data;
        this._filteredvgm =data;
        imageLoader = new ImageLoader(
                context.getApplicationContext());

    }
    /**
     * Marks a position and redraws, so getView picks up the new shading at once.
     */
    public void setNewSelection(int position, boolean value) {
        mSelection.put(position, value);
        notifyDataSetChanged();
    }

    public Set<Integer> getCurrentCheckedPosition() {
        return mSelection.keySet();
    }

    /**
     * Removing the key is what returns a row to white; setting it to false would leave it grey.
     */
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
        // After a search this is the number of matches; a null list gives no rows.
        return (_vgm == null) ? 0 : _vgm.size();
    }


    @Override
    public Object getItem(int position) {
        return _vgm.get(position);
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
            // First use of a row view: every child view is looked up once and kept in the holder
            // set as the tag.
            convertView = mInflater.inflate(R.layout.lyt_vgm_row, null);

            holder = new ViewHolder();

            holder.txt_shipper_line = (TextView) convertView.findViewById(R.id.txt_shipper_line);
            holder.txt_booking_no = (TextView) convertView.findViewById(R.id.txt_booking_no);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_container_no = (TextView) convertView.findViewById(R.id.txt_container_no);
            holder.txt_vgm = (TextView) convertView.findViewById(R.id.txt_vgm);
            holder.statusColor1 = convertView.findViewById(R.id.statusColor);
            holder.list_image = (ImageView) convertView.findViewById(R.id.list_image);
            holder.vgm_row = (LinearLayout) convertView.findViewById(R.id.vgm_row);
            holder.history = (ImageView) convertView.findViewById(R.id.history);

            convertView.setTag(holder);

        }


        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Vgm vo = (Vgm) getItem(position);

        try {
            // Any entry for the position shades the row. For example, setNewSelection(3, false)
            // still greys row 3, because only get(position) != null is tested.
            if (mSelection.get(position) != null) {
                holder.vgm_row.setBackgroundColor(ContextCompat.getColor(_context,R.color.buttongrey));

            } else {
                holder.vgm_row.setBackgroundColor(Color.WHITE);

            }
            // Names longer than 18 characters show their first 18 plus "...". A 20-character name
            // therefore appears as 21 characters, while an 18-character name shows whole.
            if(vo.getBnfName().length()>18)
            {
                holder.txt_shipper_line.setText(vo.getBnfName().substring(0,18)+"...");
            }
            else
            {
                holder.txt_shipper_line.setText(vo.getBnfName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txt_status.setText(vo.getStatus());
        holder.txt_booking_no.setText(vo.getBookNo());
        holder.txt_container_no.setText(vo.getCntnrNo());
        holder.txt_vgm.setText(vo.getTotWt());
        imageLoader.DisplayImage(vo.getShipperIcon(), holder.list_image);
        // This is outside the try block, and Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse. getColor_code must therefore return a form such as "#RRGGBB".
        // The same colour fills both the status strip and the status label.
        holder.statusColor1.setBackgroundColor(Color.parseColor(vo.getColor_code()));
        holder.txt_status.setBackgroundColor(Color.parseColor(vo.getColor_code()));

        // A new listener is set on every bind, replacing the one left from the row's earlier item,
        // so the captured vo always belongs to the visible row.
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _context must be an Activity for this cast. The encVgmId, ctrNo and bookingNo
                // extras pass this row's record to VgmHistoryActivity.
                Activity activity=(Activity)_context;
                Intent intent=new Intent(activity, VgmHistoryActivity.class);
                intent.putExtra("encVgmId",vo.getEncVgmId());
                intent.putExtra("ctrNo",vo.getCntnrNo());
                intent.putExtra("bookingNo",vo.getBookNo());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The result list becomes the shown list on the UI thread. Selection keys are left
                // as they were, so they now refer to positions in the new list.
                _vgm = (ArrayList<Vgm>)results.values;

                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // An empty result invalidates the data set, and getCount then reports zero
                    // rows.
                    notifyDataSetInvalidated();
                }

            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.v("filter", "filter perform");
                if(_filteredvgm == null) {
                    _filteredvgm = new ArrayList<>(_vgm); // keeps a copy of the unfiltered data
                }

                FilterResults filterResults = new FilterResults();
                ArrayList<Vgm> filteredArrList = new ArrayList<Vgm>();

                if (charSequence != null && charSequence.length() > 0) {

                    for (int i = 0; i < _filteredvgm.size(); i++) {
                        if (charSequence.length() > 0) {
                            // A record is kept if getCntnrNo, getBookNo, getStatus, getBnfName or
                            // getTotWt contains the query, ignoring case. The full name is
                            // searched, so a query can match text beyond the 18 characters the row
                            // shows. Each of these getters must return non-null, or toLowerCase
                            // throws.
                            if (_filteredvgm.get(i).getCntnrNo().toLowerCase().contains(charSequence.toString().toLowerCase())
                                    ||
                                    _filteredvgm.get(i).getBookNo().toLowerCase().contains(charSequence.toString().toLowerCase())
                                    ||
                                    _filteredvgm.get(i).getStatus().toLowerCase().contains(charSequence.toString().toLowerCase())
                                    ||
                                    _filteredvgm.get(i).getBnfName().toLowerCase().contains(charSequence.toString().toLowerCase())
                                    ||
                                    _filteredvgm.get(i).getTotWt().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filteredArrList.add(_filteredvgm.get(i));
                            }

                        }
                    }


                } else
				{
                    // A null or empty query gives a fresh copy of the full list in its original
                    // order.
                    filteredArrList = new ArrayList<>(_filteredvgm);
                }

                filterResults.values = filteredArrList;
                filterResults.count = filteredArrList.size();


                return filterResults;
            }
        };

    }
}
