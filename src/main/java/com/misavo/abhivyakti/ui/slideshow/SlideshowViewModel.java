/*
 * Supplies the fixed text the slideshow screen observes, as read-only LiveData backed by a seeded
 * MutableLiveData.
 */
package com.misavo.abhivyakti.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text that SlideshowFragment shows.
 */
public class SlideshowViewModel extends ViewModel {
    public LiveData<String> text = new MutableLiveData<>("This is slideshow fragment");
}
