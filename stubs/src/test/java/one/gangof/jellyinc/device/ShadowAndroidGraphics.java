// Stand-in for the device's renderer: these machines have no EGL, so libGDX's check for
// OpenGL ES 2.0 answers true and the GL calls go to ShadowGLES20.
package one.gangof.jellyinc.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
