/*
 * Detail screen that binds one gallery's asset folder, photo list and title to
 * PhotoContentActivity.
 */
package com.welnerio.Nail.Polish;

public class Gallery66196_Content extends PhotoContentActivity {
    public Gallery66196_Content() {
        super("Gallery66196/gallery_495516_385992_66196/", R.array.Gallery66196_photo_files, R.string.Gallery66196_activity_title);
    }
}
