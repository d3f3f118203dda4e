/*
 * Plays short sequences of bundled sound clips one sequence at a time through one shared
 * ExoPlayer, obtained through getOrCreate. A caller passes a list of indices into SOUND_ASSETS to
 * enqueue, which checks them, adds the list to a bounded queue and starts playback only when that
 * list is the only one waiting. tryPlayNext reads the head of the queue without removing it and
 * hands its prebuilt sources to the player on the player's looper. When playback reaches
 * STATE_ENDED (4), the listener removes that head and starts the next list, so each list stays
 * queued until it has finished.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.util.concurrent.ArrayBlockingQueue

class AudioPlayer private constructor(appContext: Context) {
    /**
     * Holds up to 100 lists; offer returns false when the queue is full, so such a list is dropped
     * without error.
     */
    private val pendingQueue: ArrayBlockingQueue<List<Int>> = ArrayBlockingQueue(100)

    private val player: ExoPlayer = ExoPlayer.Builder(appContext).setTrackSelector(DefaultTrackSelector(appContext)).build()
    /**
     * Built once in init, in SOUND_ASSETS order, so index i in a queued list always plays
     * SOUND_ASSETS[i].
     */
    private val sources: List<MediaSource>

    fun enqueue(audioList: List<Int>, volume: Float = 1f) {
        // Volume is set on the shared player before validation, so it applies to whatever is
        // already playing, even if this list is rejected.
        player.volume = volume
        // One bad index rejects the whole list: with 25 assets, [3, 25] is ignored because 25 >
        // 24.
        for (i in audioList) if (i !in 0..sources.lastIndex) return
        pendingQueue.offer(audioList)
        // A size of 1 means the queue was empty, so nothing else will start this list; otherwise
        // the ended listener reaches it later.
        if (pendingQueue.size == 1) {
            tryPlayNext()
        }
    }

    private fun tryPlayNext() {
        if (pendingQueue.isEmpty()) return
        // Start only when nothing is playing
        if (player.playbackState != 1 && player.playbackState != 4) return
        val audioSequence = pendingQueue.peek() ?: return
        val audioSources = audioSequence.map { index ->
            sources[index]
        }.toTypedArray()
        // Posting to the player's application looper keeps prepare calls in submission order.
        Handler(player.applicationLooper).post {
            // Concatenation plays the clips back to back as one timeline, so STATE_ENDED fires
            // once for the whole list.
            player.setMediaSource(ConcatenatingMediaSource(*audioSources))
            player.prepare()
            player.playWhenReady = true
        }
    }

    init {
        val dataSourceFactory = DefaultDataSourceFactory(appContext, "ssj")
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        sources = SOUND_ASSETS.map { f: String -> mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(f))) }
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Sequence finished: drop it and play the next one
                if (playbackState == 4) {
                    // Removes the list that was peeked in tryPlayNext and has just finished.
                    pendingQueue.poll()
                    tryPlayNext()
                }
            }
        })
    }

    companion object {
        @Volatile
        private var instance: AudioPlayer? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the check inside the lock stops two threads from each creating a player.
         */
        fun getOrCreate(context: Context): AudioPlayer {
            instance?.let { return it }
            return synchronized(this) {
                // Keeps only the application context, so the singleton never holds the caller's
                // context.
                instance ?: AudioPlayer(context.applicationContext).apply { instance = this }
            }
        }

        val SOUND_ASSETS = arrayOf("asset:///0.mp3", "asset:///1.mp3", "asset:///2.mp3", "asset:///3.mp3", "asset:///4.mp3", "asset:///5.mp3",
                "asset:///6.mp3", "asset:///7.mp3", "asset:///8.mp3", "asset:///9.mp3", "asset:///十.mp3", "asset:///百.mp3", "asset:///千.mp3",
                "asset:///万.mp3", "asset:///亿.mp3", "asset:///分.mp3", "asset:///角.mp3", "asset:///元.mp3", "asset:///随手记已入账.mp3",
                "asset:///收款.mp3", "asset:///支付宝收款.mp3", "asset:///微信收款.mp3", "asset:///银联收款.mp3", "asset:///点.mp3",
                "asset:///mo_scanner_beep.ogg")

    }
}
