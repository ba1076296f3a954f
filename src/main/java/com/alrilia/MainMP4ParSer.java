/*
 * Works in two passes over files on disk. PcmToAac first turns the PCM file into an ADTS AAC file.
 * MP4Parser then gives mp4parser the raw H.264 file and that AAC file as two tracks and writes one
 * MP4 container. The AAC file must be complete before AACTrackImpl opens it, because that track
 * parses the file when it is built.
 */
package com.alrilia;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.Container;
import com.draviria.cipcam.utils.Logger;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Joins a downloaded recording into video + ".mp4": the H.264 stream from FILEDOWNPORT and the
 * PCM audio from AUDIOPORT, the audio first encoded to AAC (ADTS) into video + ".aac". The
 * callers delete video, video.pcm and video.aac afterwards.
 */
public class MainMP4ParSer {

    // The camera's audio: 16-bit little-endian PCM, mono, 8000 Hz (ADTS frequency index 11)
    static final int SAMPLE_RATE = 8000;
    static final int CHANNELS = 1;
    static final int FREQ_INDEX = 11;
    // One AAC frame is 1024 samples
    static final int FRAME_BYTES = 1024 * 2 * CHANNELS;

    /**
     * ch is only logged here. Any IOException from the encoder, the parser or the writes is passed
     * to the caller.
     */
    public static void MP4Parser(String video, String pcm, int ch) throws IOException {
        Logger.e("MP4Parser ch " + ch + " : " + video);
        PcmToAac(pcm, video + ".aac");

        Movie movie = new Movie();
        movie.addTrack(new H264TrackImpl(new FileDataSourceImpl(video)));
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(video + ".aac")));
        DefaultMp4Builder builder = new DefaultMp4Builder();
        // chunks from sample 1 on: the default fragmenter gives none to a stream with one key frame
        builder.setFragmenter(new DefaultFragmenterImpl(2));
        Container mp4 = builder.build(movie);

        FileOutputStream out = new FileOutputStream(video + ".mp4");
        mp4.writeContainer(out.getChannel());
        out.close();
        // The tracks read their samples through the file data sources while the container is
        // written, so they are closed only after writeContainer.
        for (Track track : movie.getTracks()) {
            track.close();
        }
    }

    static void PcmToAac(String pcm, String aac) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME_BYTES);

        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        FileInputStream in = new FileInputStream(pcm);
        FileOutputStream out = new FileOutputStream(aac);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] frame = new byte[FRAME_BYTES];
        long samples = 0;
        boolean inputDone = false;
        boolean outputDone = false;

        while (!outputDone) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buf = codec.getInputBuffer(inIndex);
                    buf.clear();
                    // The read is capped by the codec buffer's free room, so a frame never
                    // overflows it. At end of file, read returns -1.
                    int len = in.read(frame, 0, Math.min(frame.length, buf.remaining()));
                    // Example: after two full 2048-byte frames, samples is 2048, so the third
                    // buffer is stamped 2048 * 1000000 / 8000 = 256000 µs.
                    long timeUs = samples * 1000000L / SAMPLE_RATE;
                    if (len < 0) {
                        // An empty buffer flagged as end of stream tells the encoder to drain. The
                        // output side keeps looping until that flag comes back.
                        codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        buf.put(frame, 0, len);
                        codec.queueInputBuffer(inIndex, 0, len, timeUs, 0);
                        samples += len / (2 * CHANNELS);
                    }
                }
            }

            // A negative index means no buffer was ready within 10 ms, or a format or buffer
            // change. It is passed over, and the loop asks again.
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outIndex >= 0) {
                // The codec-config buffer (AudioSpecificConfig) is not a frame: ADTS carries it
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    ByteBuffer buf = codec.getOutputBuffer(outIndex);
                    // Seven header bytes come first, and the frame length written into them counts
                    // the header too.
                    byte[] adts = new byte[info.size + 7];
                    addAdtsHeader(adts, adts.length);
                    buf.position(info.offset);
                    buf.get(adts, 7, info.size);
                    out.write(adts);
                }
                codec.releaseOutputBuffer(outIndex, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }

        codec.stop();
        codec.release();
        in.close();
        out.close();
    }

    // 7-byte ADTS header, no CRC: MPEG-4, AAC LC, FREQ_INDEX, CHANNELS, frame length with header
    static void addAdtsHeader(byte[] packet, int packetLen) {
        // Worked example for a 200-byte packet: AACObjectLC is 2, so byte 2 is (1<<6)+(11<<2)+0 =
        // 0x6C, byte 3 is (1<<6)+(200>>11) = 0x40, byte 4 is (200&0x7FF)>>3 = 25, and byte 5 is
        // ((200&7)<<5)+0x1F = 0x1F.
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        packet[0] = (byte) 0xFF;
        // The 0xFFF sync word, then MPEG-4, layer 0 and protection absent, which is why no CRC
        // follows.
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (FREQ_INDEX << 2) + (CHANNELS >> 2));
        packet[3] = (byte) (((CHANNELS & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // The low five bits here and 0xFC below give buffer fullness 0x7FF and one raw data block
        // per ADTS frame.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
