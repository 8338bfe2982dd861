// Stand-in for the searchable spinner library (com.toptoche.searchablespinnerlibrary 1.3.1, not served):
// a Spinner that, touched, opens a dialog with a title, the adapter's items, a filter field and a
// closing button; picking an item selects it.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            final List<Object> items = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
            Context context = getContext();
            final ArrayAdapter<Object> shown = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
            EditText search = new EditText(context);
            search.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) {
                    String query = s.toString().toLowerCase();
                    shown.clear();
                    for (Object item : items) {
                        if (String.valueOf(item).toLowerCase().contains(query)) {
                            shown.add(item);
                        }
                    }
                }
            });
            ListView list = new ListView(context);
            list.setAdapter(shown);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(search);
            layout.addView(list);
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                    .setPositiveButton(positiveButton, null).create();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelection(items.indexOf(shown.getItem(position)));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return true;
    }
}
