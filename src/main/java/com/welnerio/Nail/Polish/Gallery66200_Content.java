package com.welnerio.Nail.Polish;

/**
 * Supplies PhotoContentActivity with this gallery's asset folder, its photo_files array and its
 * title.
 */
public class Gallery66200_Content extends PhotoContentActivity {
    public Gallery66200_Content() {
        super("Gallery66200/gallery_495516_385992_66200/", R.array.Gallery66200_photo_files, R.string.Gallery66200_activity_title);
    }
}
