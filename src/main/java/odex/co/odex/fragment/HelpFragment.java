/*
 * Shows the help screen. Tapping the email text opens a chooser of apps for a mailto address, and
 * a toast appears when none can take it.
 */
package odex.co.odex.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import odex.co.odex.R;

public class HelpFragment extends Fragment {

    View rootView;
    TextView txt_email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_help, container, false);
        txt_email = (TextView) rootView.findViewById(R.id.txt_email);
        txt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps rather than
                // every share target.
                Intent emailintent = new Intent(Intent.ACTION_SENDTO);
                emailintent.setData(Uri.parse("mailto: support@company.example"));
                try {
                    startActivity(Intent.createChooser(emailintent, "Send feedback"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There are no email applications installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

}
