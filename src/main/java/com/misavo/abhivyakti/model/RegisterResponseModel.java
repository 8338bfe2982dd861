package com.misavo.abhivyakti.model;

/**
 * Envelope whose data is a single String: the new user's id after registration, the alert id
 * after an SOS insert. Same fields as the complaint envelope.
 */
public class RegisterResponseModel extends ComplaintResponseModel {
}
