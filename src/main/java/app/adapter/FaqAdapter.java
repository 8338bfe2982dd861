/*
 * Renders FAQ entries as expandable rows, each with a title and an HTML answer that opens and
 * closes when the title is tapped. Each item's open state lives in its display_count string ("1"
 * for open, anything else for closed). The click listener writes that string and onBindViewHolder
 * reads it, so a row that scrolls away and is rebound keeps the state the user left it in. One
 * fixed drawable id marks the open state on the title's end edge and the other marks the closed
 * state.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.model.FaqData;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter {

    /**
     * The list is shared with the caller, and the click listener changes each tapped entry's
     * display_count in place.
     */
    public ArrayList<FaqData> items;

    public FaqAdapter(ArrayList<FaqData> items, Context context) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_faq, parent, false);

        return new FaqAdapter.FaqViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FaqAdapter.FaqViewHolder adapterViewHolder = (FaqAdapter.FaqViewHolder) holder;

        adapterViewHolder.text1.setText(items.get(position).getTitle());

        // The answer is stored as HTML and turned into styled text, so markup tags do not appear
        // literally.
        Spanned spanned = Html.fromHtml(items.get(position).getDescription());

        adapterViewHolder.text2.setText(spanned);

        // A reused row shows this item's state: open ("1") or closed, answer and end icon alike.
        boolean open = "1".equals(items.get(position).getDisplay_count());
        adapterViewHolder.text2.setVisibility(open ? View.VISIBLE : View.GONE);
        adapterViewHolder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? 2131165326 : 2131165325, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView text1;
        public TextView text2;

        public FaqViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);


            // toggles the answer and swaps the title's end icon between collapsed and expanded
            text1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Position at tap time, used both to read and to update that item's
                    // display_count.
                    int pos = getAdapterPosition();

                    try {
                        // A null display_count counts as closed, so the first tap on such an item
                        // opens it and stores "1".
                        if (items.get(pos).getDisplay_count() != null) {
                            if (items.get(pos).getDisplay_count().equals("1")) {
                                items.get(pos).setDisplay_count("0");

                                text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165325, 0);
                                text2.setVisibility(View.GONE);
                            } else {
                                items.get(pos).setDisplay_count("1");

                                text2.setVisibility(View.VISIBLE);
                                text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165326, 0);
                            }
                        } else {

                            text2.setVisibility(View.VISIBLE);
                            items.get(pos).setDisplay_count("1");
                            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165326, 0);
                        }
                    } catch (Exception e) {

                        text2.setVisibility(View.VISIBLE);
                        items.get(pos).setDisplay_count("1");
                        text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165326, 0);
                    }

                }
            });


        }
    }
}
