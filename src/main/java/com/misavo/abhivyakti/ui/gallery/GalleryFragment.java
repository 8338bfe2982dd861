/*
 * Shows one line of text from a view model in the gallery layout, updating it whenever the view
 * model publishes new text.
 */
package com.misavo.abhivyakti.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.misavo.abhivyakti.R;

public class GalleryFragment extends Fragment {

    public GalleryViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // Scoped to this fragment, so the same view model survives view recreation and keeps its
        // text.
        viewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        viewModel.text.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
