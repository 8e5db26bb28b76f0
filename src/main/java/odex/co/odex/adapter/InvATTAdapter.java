/*
 * Lists InvAttach records in the inv_ctr_row layout, also used by InvCTRAdapter. It puts the
 * attachment, upload and remarks text into the views named for container number, size and
 * validity. Rows are reused when the list supplies one. No holder is cached, so the three
 * TextViews are looked up again on every bind.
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
import odex.co.odex.model.InvAttach;

public class InvATTAdapter extends BaseAdapter {

    Context context;
    ArrayList<InvAttach> ctrList;

    public InvATTAdapter(Context context,
                         ArrayList<InvAttach> ctrList) {
        this.context = context;
        this.ctrList = ctrList;
    }

    @Override
    public int getCount() {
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

        InvAttach c = ctrList.get(position);

        if (convertview == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params are not resolved against the list.
            convertview = mInflater.inflate(R.layout.inv_ctr_row, null);
        }

        // Looked up on each call, so a recycled row is always refilled from the current item.
        tv_ctr_no = (TextView) convertview.findViewById(R.id.tv_ctr_no);
        tv_ctr_no.setText(c.getAttachment());

        tv_ctr_size = (TextView) convertview.findViewById(R.id.tv_ctr_size);
        tv_ctr_size.setText(c.getUpload());

        tv_ctr_valid = (TextView) convertview.findViewById(R.id.tv_ctr_valid);
        tv_ctr_valid.setText(c.getRemarks());

        return convertview;
    }

}
