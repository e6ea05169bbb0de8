/*
 * Subclasses Glide's BaseGlideUrlLoader and passes each of the four constructor forms straight to
 * the matching superclass constructor.
 */
package com.dravotec.world.common.utils;

import android.content.Context;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

public class TbxImageLoader extends BaseGlideUrlLoader {
    public TbxImageLoader(ModelLoader concreteLoader) {
        super(concreteLoader);
    }

    public TbxImageLoader(Context context) {
        super(context);
    }

    public TbxImageLoader(Context context, ModelCache modelCache) {
        super(context, modelCache);
    }

    public TbxImageLoader(ModelLoader concreteLoader, ModelCache modelCache) {
        super(concreteLoader, modelCache);
    }


    @Override
    protected String getUrl(Object model, int width, int height) {
        return null;
    }

}
