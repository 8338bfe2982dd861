package com.misavo.abhivyakti.model;

/**
 * One element of DarkSpotsResponseModel's list. The app reads none of its fields.
 */
public class DarkSpotsData {
}
