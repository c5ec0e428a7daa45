package com.galvovex.xijiang.digital.epaper.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.galvovex.xijiang.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Resources as if the app shipped isBottomEpaperVerticalLoad "0" (container mode). */
@Implements(Resources.class)
public class ContainerModeResources extends ShadowResources {
    @RealObject
    Resources real;

    @Implementation
    protected String getString(int id) {
        return id == R.string.isBottomEpaperVerticalLoad ? "0" : reflector(Real.class, real).getString(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        String getString(int id);
    }
}
