package gameserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import mockwebserver3.MockResponse;
import okio.Buffer;

/**
 * Part of the server stand-in (see GameServer): the media that a game shares, as a game's CDN serves it.
 * share/media/NAME.png is a 16x16 PNG coloured from NAME; share/media/NAME.mp4 is a video file of 64 KiB
 * whose bytes repeat NAME. Another extension answers 404.
 */
final class ShareRoutes {
    static final int VIDEO_SIZE = 64 * 1024;

    private ShareRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.addPrefix("share/media", ShareRoutes::media);
    }

    private static MockResponse media(GameRequest request) throws IOException {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, 16, 16);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return file("image/png", png.toByteArray());
        }
        if (name.endsWith(".mp4")) {
            byte[] mark = name.getBytes(StandardCharsets.UTF_8);
            // Unlike a real MP4 file served by a CDN, which is built from ISO boxes that a player
            // can parse, this body is the name's bytes repeated to 64 KiB, so it has the size of a
            // video but no decodable content.
            byte[] video = new byte[VIDEO_SIZE];
            for (int i = 0; i < video.length; i++) {
                video[i] = mark[i % mark.length];
            }
            return file("video/mp4", video);
        }
        return GameDispatcher.json(404, Json.obj("code", 404, "message", "no such media: " + name));
    }

    private static MockResponse file(String type, byte[] bytes) {
        return new MockResponse.Builder()
                .code(200)
                .setHeader("Content-Type", type)
                .body(new Buffer().write(bytes))
                .build();
    }
}
