/*
 * Supplies the fixed text the home screen observes, as read-only LiveData seeded with its value.
 */
package com.misavo.abhivyakti.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text that HomeFragment shows.
 */
public class HomeViewModel extends ViewModel {
    public LiveData<String> text = new MutableLiveData<>("This is home fragment");
}
