/*
 * Receives the album list from a background load and the album the user picks.
 */
package com.jalnetor.backgrounderaser.listener;

import com.jalnetor.backgrounderaser.model.Album;

import java.util.List;

public interface AlbumCallback {

    void onAlbumsLoaded(List<Album> albumList);

    void onAlbumPicked(Album album);
}
