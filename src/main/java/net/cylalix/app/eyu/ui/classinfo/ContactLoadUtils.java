package net.cylalix.app.eyu.ui.classinfo;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;

/**
 * Loads contact lists (all, teachers, students, parents).
 */
public class ContactLoadUtils {

    /** Told when a load starts, in the background with the lists, and at its end on the main thread. */
    public static class LoadListener {
        public void onLoadStart() {
        }

        public void onLoadBackground(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas,
                                     ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
        }

        public void onLoadEnd(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas,
                              ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
        }
    }
}
