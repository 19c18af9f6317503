// Stand-in for the smart cropper library's crop view (the library can't be had here): it shows
// the image to crop with the whole image selected, and crop() returns the selected part.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap image;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap crop() {
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight());
    }
}
