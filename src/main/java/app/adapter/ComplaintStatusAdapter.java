/*
 * Shows complaint status records as cards, one row per CheckStatusData in the shared complaints
 * list. onCreateViewHolder inflates a row, and the holder looks up its eight text views and its
 * card once. onBindViewHolder then fills them for each position, rewriting the creation date from
 * year-first to day-first order and showing remarks only for status id "2". When mode is 2,
 * tapping a card opens InsertComplaintFeedbackActivity for that complaint; with any other mode a
 * tap does nothing.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.InsertComplaintFeedbackActivity;
import com.misavo.abhivyakti.model.CheckStatusData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ComplaintStatusAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Only the value 2 makes a tapped card open the feedback screen; any other value leaves taps
     * without effect.
     */
    public int mode;
    /**
     * The adapter reads this list directly, so changes made to it show only after the caller
     * notifies the adapter.
     */
    public ArrayList<CheckStatusData> complaints;

    public ComplaintStatusAdapter(ArrayList<CheckStatusData> complaints, Context context, int mode) {
        this.context = context;
        this.complaints = complaints;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_status, parent, false);

        return new ComplaintStatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ComplaintStatusViewHolder complaintStatusViewHolder = (ComplaintStatusViewHolder) holder;


        complaintStatusViewHolder.text1.setText(complaints.get(position).getComplaint_id());

        String inputDate = complaints.get(position).getCreated_at();
        // Parses created_at as year-month-day and reformats it as day-month-year. The parse reads
        // from the start of the string, so trailing text such as a time after the date is ignored.
        SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat newFormatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        // Stays empty when parsing fails, so the date view is cleared instead of showing the raw
        // value.
        String formatedDate = "";
        try {

            date = oldFormatter.parse(inputDate);

            formatedDate = newFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        complaintStatusViewHolder.text3.setText(formatedDate);

        complaintStatusViewHolder.text2.setText(complaints.get(position).getStatus_name());
        complaintStatusViewHolder.text4.setText(complaints.get(position).getSubject());
        complaintStatusViewHolder.text5.setText(complaints.get(position).getDescription());
        complaintStatusViewHolder.text6.setText(complaints.get(position).getUser_name());
        complaintStatusViewHolder.text7.setText(complaints.get(position).getDistrict());


        // Remarks are made visible and filled only for status id "2", and hidden for the others (a
        // reused row may still show them).
        if (complaints.get(position).getStatus_id().equals("2")) {
            complaintStatusViewHolder.text8.setVisibility(View.VISIBLE);
            complaintStatusViewHolder.text8.setText(complaints.get(position).getRemarks());
        } else {
            complaintStatusViewHolder.text8.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at each call, so an empty list shows no cards.
        return complaints.size();
    }

    public class ComplaintStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1, text2, text3, text4, text5, text6, text7, text8;
        public CardView cardView;

        public ComplaintStatusViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            text5 = itemView.findViewById(R.id.text5);
            text6 = itemView.findViewById(R.id.text6);
            text7 = itemView.findViewById(R.id.text7);
            text8 = itemView.findViewById(R.id.text8);

            cardView = itemView.findViewById(R.id.card_view);
            // Only the card gets this listener, which is why onClick's switch handles only the
            // card_view id.
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Position at tap time; it picks the complaint whose id and complaint_id are put into
            // the intent.
            int pos = getAdapterPosition();
            switch (id) {
                case R.id.card_view:

                    if (mode == 2) {
                        Intent intent = new Intent(context, InsertComplaintFeedbackActivity.class);
                        // SINGLE_TOP reuses the feedback activity when it is already on top,
                        // instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        intent.putExtra("id", complaints.get(pos).getId());
                        intent.putExtra("complaint_id", complaints.get(pos).getComplaint_id());
                        context.startActivity(intent);
                    }
                    break;

            }
        }
    }

}
