/*
 * Renders status-history entries as rows, each with a date, a title made of status and user name,
 * and a vertical bar coloured by status. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.VgmHistory;

public class CROHistoryAdapter extends ArrayAdapter<VgmHistory> {
	Context mContext;

	private static class ViewHolder {
		TextView history_date;
		TextView history_title;
		View verticallineview;
	}

	private ArrayList<VgmHistory> dataSet;

	private int lastPosition = -1;

	public CROHistoryAdapter(ArrayList<VgmHistory> data, Context context) {
		super(context, R.layout.lyt_history_row, data);
		this.dataSet = data;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VgmHistory containerHistory = getItem(position);
		ViewHolder viewHolder;
		// Child views are looked up only for newly inflated rows. Recycled rows read the holder
		// back from their tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.lyt_history_row, parent,
					false);
			viewHolder.history_date = (TextView) convertView
					.findViewById(R.id.history_date);

			viewHolder.history_title = (TextView) convertView
					.findViewById(R.id.history_title);
			viewHolder.verticallineview = (View) convertView
					.findViewById(R.id.verticallineview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		lastPosition = position;

		// Unknown statuses get the grey the line is inflated with
		switch (containerHistory.getStatus()) {
			// Cases are exact and case-sensitive. A null status throws before any text is set.
			case "PENDING":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9E9E9E"));
				break;
			case "REQUESTED":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#F58542"));
				break;
			case "REJECTED":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#0eb2e7"));
				break;
			case "VERIFIED":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#da70d6"));
				break;
			case "CONFIRMED":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9b59b6"));
				break;
			case "CANCELLED":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#f1c40f"));
				break;
			case "REQUEST_FOR_CANCELLATION":
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#FF5722"));
				break;
			default:
				viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#CDCDCD"));
				break;
		}

		// The date is shown exactly as the model returns it; no formatting happens here.
		viewHolder.history_date.setText(containerHistory.getDate());

		// The title is the status, a space, a line break, a space, then the user name. For status
		// PENDING and user U it reads "PENDING \n U". A null user name prints as "null".
		viewHolder.history_title.setText(containerHistory.getStatus() + " " + "\n" + " " + containerHistory.getUserNm());

		return convertView;
	}

}
