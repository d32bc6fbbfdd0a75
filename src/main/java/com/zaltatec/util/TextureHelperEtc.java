package com.zaltatec.util;

import android.content.Context;
import android.opengl.ETC1;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import static android.opengl.GLES20.*;

public class TextureHelperEtc {
    /**
     * Uploads an ETC1 PKM raw resource without mipmaps; returns the GL texture id. The header ("PKM
     * 10", format, padded and real width and height) is read here, not by ETC1's natives.
     */
    public static int loadTexture(Context context, int resourceId) {
        try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(resourceId))) {
            if (in.readInt() != 0x504B4D20) { // "PKM "
                throw new RuntimeException("Resource " + resourceId + " is not a PKM file");
            }
            in.skipBytes(4); // version and format
            int paddedWidth = in.readUnsignedShort();
            int paddedHeight = in.readUnsignedShort();
            int width = in.readUnsignedShort();
            int height = in.readUnsignedShort();
            // Each 4x4 block takes 8 bytes.
            byte[] data = new byte[(paddedWidth / 4) * (paddedHeight / 4) * 8];
            in.readFully(data);
            ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).put(data);
            buffer.position(0);

            int textureId = TextureHelper.newTexture(GL_LINEAR);
            glCompressedTexImage2D(GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0, data.length, buffer);
            glBindTexture(GL_TEXTURE_2D, 0);
            return textureId;
        } catch (IOException e) {
            throw new RuntimeException("Resource " + resourceId + " could not be read", e);
        }
    }
}
