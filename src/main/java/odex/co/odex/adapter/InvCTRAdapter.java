/*
 * Lists InvCTR container rows, showing container number, size and valid-till date in the
 * inv_ctr_row layout. getView reuses a recycled row when given one, and otherwise inflates a row
 * without a parent. It then finds and fills the three TextViews on every call.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.database.SqlHandler;
import odex.co.odex.model.InvCTR;

public class InvCTRAdapter extends BaseAdapter {

    Context context;
    ArrayList<InvCTR> ctrList;
    SqlHandler sqlHandler;

    public InvCTRAdapter(Context context,
                         ArrayList<InvCTR> ctrList) {
        this.context = context;
        this.ctrList = ctrList;
        sqlHandler = new SqlHandler(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its current size is what the list shows.
        return ctrList.size();
    }

    @Override
    public Object getItem(int position) {
        return ctrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        TextView tv_ctr_no;
        TextView tv_ctr_size;
        TextView tv_ctr_valid;

        InvCTR c = ctrList.get(position);

        if (convertview == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = mInflater.inflate(R.layout.inv_ctr_row, null);
        }

        // Views are looked up again on every bind, so a recycled row is always refilled from the
        // current item.
        tv_ctr_no = (TextView) convertview.findViewById(R.id.tv_ctr_no);
        tv_ctr_no.setText(c.getCtr_no());

        tv_ctr_size = (TextView) convertview.findViewById(R.id.tv_ctr_size);
        tv_ctr_size.setText(c.getCtr_size());

        tv_ctr_valid = (TextView) convertview.findViewById(R.id.tv_ctr_valid);
        tv_ctr_valid.setText(c.getValid_till());

        return convertview;
    }

}
