/*
 * Part of the stand-in for the app's backend server (see BackendStandIn): the media it serves —
 * solid-colour PNG images, sine-tone WAV voices, custom voices joined from the uploaded snippets,
 * and short MP4 videos rendered with Debian's ffmpeg program.
 */
package standin.backend;

import javax.imageio.ImageIO;
import javax.sound.sampled.*;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

final class StandInMedia {
    static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final float RATE = 16000f;

    /** A w x h PNG of one colour. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A 16-bit PCM mono WAV (16 kHz) of a sine tone, faded in and out over 20 ms. */
    static byte[] sineWav(double freq, int millis) throws IOException {
        int n = (int) (RATE * millis / 1000);
        int fade = (int) (RATE * 0.02);
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            double gain = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            short s = (short) (Math.sin(2 * Math.PI * freq * i / RATE) * 0.3 * gain * Short.MAX_VALUE);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
        return wav(new AudioInputStream(new ByteArrayInputStream(pcm), format, n));
    }

    /**
     * The snippets one after another as one WAV, when all are WAVs of the same format; otherwise
     * (not audio Java can read) the first snippet as it was sent.
     */
    static byte[] joinWavs(List<byte[]> parts) {
        try {
            List<InputStream> streams = new ArrayList<>();
            AudioFormat format = null;
            long frames = 0;
            for (byte[] part : parts) {
                AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(part));
                if (format == null) format = in.getFormat();
                else if (!format.matches(in.getFormat())) return parts.get(0);
                frames += in.getFrameLength();
                streams.add(in);
            }
            return wav(new AudioInputStream(new SequenceInputStream(Collections.enumeration(streams)), format, frames));
        } catch (Exception e) {
            return parts.get(0);
        }
    }

    private static byte[] wav(AudioInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(in, AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    /** A 360x640 H.264/AAC MP4 of one colour with a sine tone, rendered by ffmpeg in a temp file. */
    static byte[] renderVideo(int rgb, double freq, int seconds) throws IOException {
        Path out = Files.createTempFile("standin-video", ".mp4");
        try {
            Process p = new ProcessBuilder(FFMPEG, "-y", "-hide_banner", "-loglevel", "error",
                    "-f", "lavfi", "-i", String.format("color=c=0x%06X:s=360x640:d=%d", rgb & 0xFFFFFF, seconds),
                    "-f", "lavfi", "-i", String.format("sine=f=%d:d=%d", Math.round(freq), seconds),
                    "-shortest", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-movflags", "+faststart",
                    out.toString()).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("ffmpeg failed: " + log.trim());
            return Files.readAllBytes(out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while rendering", e);
        } finally {
            Files.deleteIfExists(out);
        }
    }

    private StandInMedia() {
    }
}
