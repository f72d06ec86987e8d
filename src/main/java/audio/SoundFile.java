/*
 * Reads a whole MP3 or WAV file into memory and splits it into frames, recording each frame's byte
 * offset, length and a gain value for the waveform. create chooses the parser by file extension.
 * readMp3 walks Layer III frame headers and reads global_gain from each frame's side information.
 * readWav slices 16-bit PCM data into 1024-sample blocks and takes the square root of each block's
 * peak. The frame tables then serve getSeekableFrameOffset and writeFile.
 */
package audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * An MP3 or WAV file read as a run of frames: each frame's place in the file and its gain, for the
 * cutter's waveform; a cut copies whole frames.
 */
public class SoundFile {
    /**
     * Indexed by a frame header's 4-bit bitrate index; readMp3 skips indexes 0 and 15 before
     * looking anything up.
     */
    static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    static final int[] MPEG1_RATES = {44100, 48000, 32000};

    public byte[] data;
    public String fileType;
    public int sampleRate;
    public int channels;
    public int samplesPerFrame;
    public int numFrames;
    public int bitrateSum;
    public int[] frameOffsets;
    public int[] frameLens;
    public int[] frameGains;

    /** Told how far a read has got; returns false to stop reading. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * The type is the text after the last dot, in upper case, so "song.mp3" gives "MP3". A path
     * with no dot yields the whole path and so the unsupported-type exception.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        String type = path.substring(path.lastIndexOf('.') + 1).toUpperCase();
        SoundFile soundFile = new SoundFile();
        soundFile.data = Files.readAllBytes(new File(path).toPath());
        soundFile.fileType = type;
        if (type.equals("MP3")) {
            soundFile.readMp3(listener);
        } else if (type.equals("WAV")) {
            soundFile.readWav(listener);
        } else {
            throw new IOException("Unsupported file type: " + type);
        }
        return soundFile;
    }

    public void readMp3(ProgressListener listener) throws IOException {
        // No frame is shorter than 24 bytes (MPEG-2 at 8 kbps and 24000 Hz: 72000 * 8 / 24000 =
        // 24), so length / 24 + 1 slots hold every frame. The arrays are trimmed to numFrames at
        // the end.
        int max = data.length / 24 + 1;
        frameOffsets = new int[max];
        frameLens = new int[max];
        frameGains = new int[max];
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // An ID3v2 tag is skipped; its size is four 7-bit bytes after the 10-byte header. For
            // example, size bytes 0,0,1,0 give 128 + 10 = 138 as the first byte to scan.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | data[9] & 0x7f);
        }
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff;
            int b2 = data[pos + 2] & 0xff;
            int version = (b1 >> 3) & 3;
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            // A position that does not start a valid Layer III header is stepped over one byte at
            // a time, so junk between frames is passed by.
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int kbps = mpeg1 ? MPEG1_KBPS[bitrateIndex] : MPEG2_KBPS[bitrateIndex];
            int rate = MPEG1_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // Frame length in bytes plus the padding bit. For example, MPEG-1 at 128 kbps and
            // 44100 Hz gives 144000 * 128 / 44100 = 417, or 418 when padded.
            int len = (mpeg1 ? 144000 : 72000) * kbps / rate + ((b2 >> 1) & 1);
            if (pos + len > data.length) {
                break;
            }
            int chans = (data[pos + 3] & 0xc0) == 0xc0 ? 1 : 2;
            // Side information starts after the 4-byte header, or after 6 bytes when the
            // protection bit is 0 and a 2-byte CRC follows.
            int side = pos + ((b1 & 1) == 0 ? 6 : 4);
            // The encoder's Xing or Info tag stands in the first frame, after its side information; it is not audio.
            int tag = side + (mpeg1 ? (chans == 1 ? 17 : 32) : (chans == 1 ? 9 : 17));
            String name = new String(data, tag, 4, StandardCharsets.ISO_8859_1);
            if (numFrames == 0 && (name.equals("Xing") || name.equals("Info"))) {
                pos += len;
                continue;
            }
            // Side information: main_data_begin, private bits and scfsi, then per granule and
            // channel part2_3_length (12 bits), big_values (9) and global_gain (8).
            int bit = side * 8 + (mpeg1 ? (chans == 1 ? 18 : 20) : 8 + chans);
            int gain = 0;
            for (int gr = 0; gr < (mpeg1 ? 2 : 1); gr++) {
                for (int ch = 0; ch < chans; ch++) {
                    // Each granule-and-channel block is 59 bits in MPEG-1 and 63 in MPEG-2, and
                    // global_gain sits 21 bits in. For example, stereo MPEG-1 granule 1, channel 0
                    // starts at bit + 118.
                    int at = bit + (gr * chans + ch) * (mpeg1 ? 59 : 63);
                    // A granule with no coded bits is silent, whatever its global_gain.
                    if (bits(at, 12) != 0) {
                        // The frame's gain is the largest global_gain among its coded granules,
                        // from 0 to 255.
                        gain = Math.max(gain, bits(at + 21, 8));
                    }
                }
            }
            frameOffsets[numFrames] = pos;
            frameLens[numFrames] = len;
            frameGains[numFrames] = gain;
            numFrames++;
            bitrateSum += kbps;
            sampleRate = rate;
            channels = chans;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            pos += len;
            // A false return from the listener stops the scan early, keeping the frames read so
            // far.
            if (listener != null && !listener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
        if (numFrames == 0) {
            throw new IOException("No MP3 frames found");
        }
        frameOffsets = Arrays.copyOf(frameOffsets, numFrames);
        frameLens = Arrays.copyOf(frameLens, numFrames);
        frameGains = Arrays.copyOf(frameGains, numFrames);
    }

    /** The n bits (at most 16) from bit position at of the data. */
    int bits(int at, int n) {
        int word = (data[at / 8] & 0xff) << 16 | (data[at / 8 + 1] & 0xff) << 8 | data[at / 8 + 2] & 0xff;
        // Reading three bytes lets any n up to 16 fit after a bit offset of up to 7. For example,
        // at = 13 and n = 8 read bytes 1 to 3, shift right by 24 - 5 - 8 = 11, then keep 8 bits.
        return word >> (24 - at % 8 - n) & (1 << n) - 1;
    }

    public void readWav(ProgressListener listener) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            throw new IOException("Not a RIFF WAVE file");
        }
        int pos = 12;
        int dataStart = -1;
        int dataLen = 0;
        // Chunks are walked until the first sample-data chunk. The format chunk must come before
        // it; otherwise channels stays 0 and the file is rejected.
        while (pos + 8 <= data.length && dataStart < 0) {
            int id = buffer.getInt(pos);
            int size = buffer.getInt(pos + 4);
            if (id == 0x20746d66) {
                if (buffer.getShort(pos + 8) != 1 || buffer.getShort(pos + 22) != 16) {
                    throw new IOException("Only 16-bit PCM WAV files are supported");
                }
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
            } else if (id == 0x61746164) {
                dataStart = pos + 8;
                dataLen = Math.min(size, data.length - dataStart);
            }
            pos += 8 + size + (size & 1);
        }
        if (dataLen == 0 || channels == 0) {
            throw new IOException("No PCM data found");
        }
        samplesPerFrame = 1024;
        int frameBytes = samplesPerFrame * channels * 2;
        // Rounds up so a partial block becomes a shorter last frame. For example, stereo gives
        // 4096-byte frames, and 10000 data bytes give 3 frames, the last of 1808 bytes.
        numFrames = (dataLen + frameBytes - 1) / frameBytes;
        frameOffsets = new int[numFrames];
        frameLens = new int[numFrames];
        frameGains = new int[numFrames];
        for (int i = 0; i < numFrames; i++) {
            frameOffsets[i] = dataStart + i * frameBytes;
            frameLens[i] = Math.min(frameBytes, dataLen - i * frameBytes);
            int peak = 0;
            for (int j = frameOffsets[i]; j + 1 < frameOffsets[i] + frameLens[i]; j += 2) {
                peak = Math.max(peak, Math.abs(buffer.getShort(j)));
            }
            // The square root compresses the range; for example, a full-scale peak of 32768 gives
            // 181.
            frameGains[i] = (int) Math.sqrt(peak);
            if (listener != null && !listener.reportProgress((double) i / numFrames)) {
                break;
            }
        }
        // Stored so that getAvgBitrateKbps returns the PCM rate, for example 44100 * 2 * 16 / 1000
        // = 1411 for 16-bit stereo.
        bitrateSum = sampleRate * channels * 16 / 1000 * numFrames;
    }

    public String getFileType() {
        return fileType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAvgBitrateKbps() {
        return bitrateSum / numFrames;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** The byte where a frame starts, for playing a byte range of the file; -1 where the frames are not playable alone (WAV). */
    public int getSeekableFrameOffset(int frame) {
        if (!fileType.equals("MP3")) {
            return -1;
        }
        // Frame 0 or less maps to byte 0, so playing from the start includes any ID3 tag; frames
        // past the end map to the file length.
        if (frame <= 0) {
            return 0;
        }
        return frame >= numFrames ? data.length : frameOffsets[frame];
    }

    /** Writes numFrames whole frames from startFrame: the frames' bytes for MP3, a PCM WAV for WAV. */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        // The numFrames parameter hides the field, and this.numFrames clamps the range so only
        // existing frames are written.
        int end = Math.min(startFrame + numFrames, this.numFrames);
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            if (fileType.equals("WAV")) {
                int len = 0;
                for (int i = startFrame; i < end; i++) {
                    len += frameLens[i];
                }
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                // A 44-byte PCM header: the RIFF size is 36 + len, and the byte rate and block
                // align use 2 bytes per sample per channel.
                header.putInt(0x46464952).putInt(36 + len).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                        .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                        .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                        .putInt(0x61746164).putInt(len);
                out.write(header.array());
            }
            for (int i = startFrame; i < end; i++) {
                out.write(data, frameOffsets[i], frameLens[i]);
            }
        }
    }
}
