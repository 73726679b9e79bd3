// Stand-in for the native part of android-gif-drawable (pl.droidsonroids.gif.GifInfoHandle over
// libpl_droidsonroids_gif.so), which needs a device's libc and libjnigraphics and cannot load on this host.
// A Robolectric shadow (robolectric.properties): it decodes the GIF with the JDK's GIF reader and answers the
// calls GifDrawable and its RenderTask make: size, frames, loop count (1 without a NETSCAPE2.0 block, as the
// library counts it), each frame drawn into the drawable's bitmap and its delay (scaled by the speed) returned,
// and -1 once the last frame of the last loop is drawn. Frames are laid over the previous one (disposal is not
// applied). The handle's other native methods, instrumented by Robolectric, do nothing and return 0.
package com.bt.kx;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.NodeList;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int width;
    private int height;
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int loopCount = 1;
    private int currentIndex;
    private int currentLoop;
    private float speedFactor = 1f;
    private boolean recycled;

    @Implementation
    protected static void __staticInitializer__() {
        // the library's loader of libpl_droidsonroids_gif.so is not run
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        // Read through a stream of its own, whose close closes the descriptor. AssetFileDescriptor.close is not
        // called: on this host it reaches a reflective access to java.io.FileDescriptor that the JDK refuses.
        try (FileInputStream in = new FileInputStream(afd.getFileDescriptor())) {
            in.getChannel().position(afd.getStartOffset());
            ImageInputStream stream = ImageIO.createImageInputStream(in);
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(stream);
            IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                    "LogicalScreenDescriptor");
            width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < reader.getNumImages(true); i++) {
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode descriptor = child(meta, "ImageDescriptor");
                canvas.getGraphics().drawImage(reader.read(i),
                        Integer.parseInt(descriptor.getAttribute("imageLeftPosition")),
                        Integer.parseInt(descriptor.getAttribute("imageTopPosition")), null);
                frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
                IIOMetadataNode control = child(meta, "GraphicControlExtension");
                delays.add(control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10);
                NodeList extensions = meta.getElementsByTagName("ApplicationExtension");
                for (int e = 0; e < extensions.getLength(); e++) {
                    IIOMetadataNode extension = (IIOMetadataNode) extensions.item(e);
                    byte[] data = (byte[]) extension.getUserObject();
                    if ("NETSCAPE".equals(extension.getAttribute("applicationID")) && data.length >= 3) {
                        int count = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                        loopCount = count == 0 ? 0 : count + 1;
                    }
                }
            }
            reader.dispose();
            stream.close();
        }
    }

    private static IIOMetadataNode child(org.w3c.dom.Node parent, String name) {
        NodeList nodes = ((IIOMetadataNode) parent).getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : (IIOMetadataNode) nodes.item(0);
    }

    /** Draws the frame at the current index and moves on, as the library's renderFrame does. */
    @Implementation
    protected synchronized long renderFrame(Bitmap bitmap) {
        if (isAnimationCompleted()) {
            return -1;
        }
        bitmap.setPixels(frames.get(currentIndex), 0, width, 0, 0, width, height);
        long delay = (long) (delays.get(currentIndex) / speedFactor);
        if (++currentIndex == frames.size()) {
            currentLoop++;
            if (isAnimationCompleted()) {
                currentIndex--;
                return -1;
            }
            currentIndex = 0;
        }
        return delay;
    }

    @Implementation
    protected synchronized boolean isAnimationCompleted() {
        return loopCount != 0 && currentLoop >= loopCount;
    }

    @Implementation
    protected void setSpeedFactor(float factor) {
        speedFactor = factor;
    }

    @Implementation
    protected synchronized int getWidth() {
        return width;
    }

    @Implementation
    protected synchronized int getHeight() {
        return height;
    }

    @Implementation
    protected synchronized int getNumberOfFrames() {
        return frames.size();
    }

    @Implementation
    protected synchronized int getCurrentFrameIndex() {
        return currentIndex;
    }

    @Implementation
    protected synchronized int getCurrentLoop() {
        return currentLoop;
    }

    @Implementation
    protected synchronized int getLoopCount() {
        return loopCount;
    }

    @Implementation
    protected synchronized boolean isRecycled() {
        return recycled;
    }

    @Implementation
    protected synchronized void recycle() {
        recycled = true;
    }
}
