/*
 * Keeps a list of favourite RetroPhoto items as one JSON string in the private "TV_APP"
 * preferences. Every change reads the whole list with getFavorites, edits it in memory and writes
 * it back in full with saveFavorites.
 */
package com.brilebex.tvfreeprofe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferences2 {
	public static final String PREFS_NAME = "TV_APP";
    public static final String FAVORITES = "RetroPhoto_Favorite";

    public void saveFavorites(Context context, List<RetroPhoto> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously, so the list is stored before the method returns.
        editor.commit();
    }

    public void addFavorite(Context context, RetroPhoto retroPhoto) {
        List<RetroPhoto> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<RetroPhoto>();
        // Duplicates are found through RetroPhoto's equals. A duplicate only shows a toast, and
        // nothing is saved.
        if(favorites.contains(retroPhoto)){
            Toast.makeText(context, "Canale già presente nei preferiti",
                    Toast.LENGTH_SHORT).show();
        }

        else {
            favorites.add(retroPhoto);
            saveFavorites(context, favorites);
        }
    }

    public void removeFavorite(Context context, RetroPhoto retroPhoto) {
        ArrayList<RetroPhoto> favorites = getFavorites(context);




        // With no stored list there is nothing to remove, and nothing is written.
        if (favorites != null) {
            int i = 0;
            for (RetroPhoto favorite : favorites) {


                if (favorite.getId() == retroPhoto.getId()) {
                    favorites.remove(i);

                    // The break is required because removing from the list inside the for-each
                    // loop would make the next iteration throw ConcurrentModificationException.
                    // Only the first match is removed.
                    break;
                }
                i++;

            }
            // The list is saved even when no item matched.
            saveFavorites(context, favorites);
        }
    }

    public ArrayList<RetroPhoto> getFavorites(Context context) {
        SharedPreferences settings;
        List<RetroPhoto> favorites = null;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            RetroPhoto[] favoriteItems = gson.fromJson(jsonFavorites,
                    RetroPhoto[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList that add and remove
            // can change.
            favorites = new ArrayList<RetroPhoto>(favorites);
        }

        // Returns null when nothing has been saved yet, so callers must check for it.
        return (ArrayList<RetroPhoto>) favorites;
    }
}
