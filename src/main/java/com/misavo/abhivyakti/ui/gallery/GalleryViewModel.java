/*
 * Supplies the fixed text the gallery screen observes, as read-only LiveData backed by a
 * MutableLiveData seeded with it.
 */
package com.misavo.abhivyakti.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text that GalleryFragment shows.
 */
public class GalleryViewModel extends ViewModel {
    public LiveData<String> text = new MutableLiveData<>("This is gallery fragment");
}
