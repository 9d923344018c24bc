package com.welnerio.Nail.Polish;

/**
 * Binds a second gallery's asset folder, photo-file array and title to the shared photo screen.
 */
public class Gallery66198_Content extends PhotoContentActivity {
    public Gallery66198_Content() {
        super("Gallery66198/gallery_495516_385992_66198/", R.array.Gallery66198_photo_files, R.string.Gallery66198_activity_title);
    }
}
