/*
 * Lists Container records for form 13 requests, with per-row actions and a text filter. getView
 * binds a row through a cached ViewHolder, shortens the beneficiary name and colors the status
 * strip from the record's color code. It also wires two icons that open the details and history
 * activities for that row's item. getFilter searches _filteredformThirteens, the constructor's
 * list, and publishResults puts the matches into _formThirteens, which getCount, getItem and
 * getView read.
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

import java.util.ArrayList;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.activity.FormThirteenDetailsActivity;
import odex.co.odex.activity.FormThirteenHistoryActivity;
import odex.co.odex.model.Container;
import odex.co.odex.utility.ImageLoader;

public class FormThirteenAdapter extends BaseAdapter implements Filterable {

    private Context _context;
    /**
     * _formThirteens is what the list shows, and filter results replace it. _filteredformThirteens
     * keeps the constructor's list as the source each filter searches. Both start as the same
     * reference.
     */
    private ArrayList<Container> _formThirteens, _filteredformThirteens;
    /**
     * Holds the name for the row being bound and is overwritten on every getView call.
     */
    private String BnfNm;

    public ImageLoader imageLoader;

    public FormThirteenAdapter(Context context, ArrayList<Container> formThirteens) {

        this._context = context;
        this._formThirteens = formThirteens;
        this._filteredformThirteens = formThirteens;

        imageLoader = new ImageLoader(context.getApplicationContext());

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return _formThirteens == null ? 0 : _formThirteens.size();
    }

    @Override
    public Object getItem(int pos) {
        return _formThirteens.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView txt_vendorNm, txt_receiptNo, txt_pinNo, txt_date = null, txt_container, txt_containerStatus;
        ImageView list_image, attachment, history;
        View statusColor1;
        LinearLayout form13_row;

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated with no parent, so layout params are not resolved against the list.
            convertView = inflater.inflate(R.layout.lyt_formthirteen_row, null);

            txt_vendorNm = (TextView) convertView.findViewById(R.id.txt_vendorNm);
            txt_receiptNo = (TextView) convertView.findViewById(R.id.txt_receiptNo);
            txt_pinNo = (TextView) convertView.findViewById(R.id.txt_pinNo);

            txt_container = (TextView) convertView.findViewById(R.id.txt_container);
            txt_containerStatus = (TextView) convertView.findViewById(R.id.txt_containerStatus);
            statusColor1 = convertView.findViewById(R.id.statusColor);

            list_image = (ImageView) convertView.findViewById(R.id.list_image);
            form13_row = (LinearLayout) convertView.findViewById(R.id.form13_row);

            attachment = (ImageView) convertView.findViewById(R.id.attachment);
            history = (ImageView) convertView.findViewById(R.id.history);

            convertView
                    .setTag(new ViewHolder(txt_vendorNm, txt_receiptNo, txt_pinNo, txt_date, txt_container, txt_containerStatus, list_image, statusColor1, attachment, history, form13_row));
        } else {
            // Recycled row: its tag holds the views cached when it was first inflated.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            txt_vendorNm = holder.txt_vendorNm;
            txt_receiptNo = holder.txt_receiptNo;
            txt_pinNo = holder.txt_pinNo;
            txt_date = holder.txt_date;
            txt_container = holder.txt_container;
            txt_containerStatus = holder.txt_containerStatus;
            list_image = holder.list_image;
            statusColor1 = holder.statusColor1;
            attachment = holder.attachment;
            history = holder.history;
            form13_row = holder.form13_row;

        }


        final Container item = (Container) getItem(position);

        // Listeners are set again on every bind, so a recycled row's icons act on the current
        // item, which the listener captures as final. The context must be an Activity, or the cast
        // throws ClassCastException on click.
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) _context;
                Intent intent = new Intent(activity, FormThirteenDetailsActivity.class);
                intent.putExtra("encF13ReqId", item.getEncF13ReqId());
                intent.putExtra("cntrNo", item.getContainerNo());
                activity.startActivity(intent);

            }
        });

        // History passes the container-level request id. The attachment icon instead passes the
        // request id and the container number.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) _context;
                Intent intent = new Intent(activity, FormThirteenHistoryActivity.class);
                intent.putExtra("encF13ReqCntnrId", item.getEncF13ReqCntnrId());
                activity.startActivity(intent);

            }
        });

        // Names longer than 18 characters are cut to their first 18 plus "...", so a 25-character
        // name shows as 21 characters.
        if (item.getBnfNm().length() > 18) {
            BnfNm = item.getBnfNm().substring(0, 18) + "...";
        } else {
            BnfNm = item.getBnfNm();
        }

        txt_vendorNm.setText(BnfNm);

        txt_receiptNo.setText(item.getBookingNo());
        txt_pinNo.setText(item.getPinNo());

        txt_container.setText(item.getContainerNo());

        // Underscores in the status become spaces for display only, so "A_B" shows as "A B".
        txt_containerStatus.setText(item.getStatus().replace("_", " "));

        imageLoader.DisplayImage(item.getShipperIcon(), list_image);

        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // the color code must be a form it accepts, such as #RRGGBB.
        statusColor1.setBackgroundColor(Color.parseColor(item.getColorCode()));
        txt_containerStatus.setBackgroundColor(Color.parseColor(item.getColorCode()));

        return convertView;
    }

    private class ViewHolder {

        TextView txt_vendorNm, txt_receiptNo, txt_pinNo, txt_date, txt_container, txt_containerStatus;
        LinearLayout form13_row;
        ImageView list_image, attachment, history;
        View statusColor1;

        public ViewHolder(TextView txt_vendorNm, TextView txt_receiptNo, TextView txt_pinNo, TextView txt_date, TextView txt_container, TextView txt_containerStatus, ImageView list_image, View statusColor1, ImageView attachment, ImageView history, LinearLayout form13_row) {
            this.txt_vendorNm = txt_vendorNm;
            this.txt_receiptNo = txt_receiptNo;
            this.txt_pinNo = txt_pinNo;
            this.txt_date = txt_date;
            this.txt_container = txt_container;
            this.txt_containerStatus = txt_containerStatus;
            this.list_image = list_image;
            this.statusColor1 = statusColor1;
            this.attachment = attachment;
            this.history = history;
            this.form13_row = form13_row;

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs after performFiltering and replaces the shown list. With no matches the
                // adapter reports itself invalidated instead of changed.
                _formThirteens = (ArrayList<Container>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");

                // Falls back to a copy of the shown list when no source list is set.
                if (_filteredformThirteens == null) {
                    _filteredformThirteens = new ArrayList<>(_formThirteens);
                }

                FilterResults results = new FilterResults();
                ArrayList<Container> filtered = new ArrayList<>();


                // A null or empty query restores a copy of the full source list.
                if (constraint == null || constraint.length() <= 0) {
                    filtered = new ArrayList<>(_filteredformThirteens);

                } else {

                    // Case-insensitive substring match on container number, booking number,
                    // status, beneficiary name or PIN; for example, "msk" keeps container
                    // "MSKU123". The status is matched in its raw form with underscores, so a
                    // query typed with the displayed space does not match it.
                    for (int i = 0; i < _filteredformThirteens.size(); i++) {
                        if (constraint.length() > 0 && (_filteredformThirteens.get(i).getContainerNo().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filteredformThirteens.get(i).getBookingNo().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filteredformThirteens.get(i).getStatus().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filteredformThirteens.get(i).getBnfNm().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filteredformThirteens.get(i).getPinNo().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                            filtered.add(_filteredformThirteens.get(i));
                        }
                    }
                }
                // count decides between the changed and invalidated notifications in
                // publishResults.
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }
        };
    }

}
