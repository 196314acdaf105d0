/*
 * Turns a shader source name into a vertex or fragment asset path, then reads that asset through
 * the Android asset manager and returns its text.
 */
package com.game;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetShaderLoader extends ShaderSource {

    public AssetShaderLoader(AssetManager assets) {
        this.assets = assets;
    }
    
    @Override
    public String loadShader(String file) throws IOException {
        // Names containing "Fragment" map to .frag and all others to .vert. "shader" is prefixed
        // with no separator, so "/sky.src" opens "shader/sky.vert".
        if(file.contains("Fragment")) {
            file = file.replace(".src", ".frag");
        } else {
            file = file.replace(".src", ".vert");
        }
        
        InputStream is = assets.open("shader" + file, AssetManager.ACCESS_BUFFER);
        String str = StreamUtil.readString(is);
        is.close();
        return str;
    }
    
    private AssetManager assets;
    
}
