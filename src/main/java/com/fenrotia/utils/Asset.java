/*
 * Loads every image, music track and the font file the game uses from internal storage in one
 * constructor call, then sets linear filtering on each texture. The result is a set of public
 * fields that other code reads directly. Because the textures are created at once, the constructor
 * must run after the graphics context exists.
 */
package com.fenrotia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class Asset {

    /**
     * Each texture is uploaded when the constructor runs, not when first drawn, so reading these
     * fields never triggers loading.
     */
    public Texture mainMenuBackgroundTexture;
    public Texture playBackgroundTexture;
    public Texture gameOverPanelTexture;
    /**
     * The jump and slide textures come in pairs of two frames each.
     */
    public Texture jumpAnimation1Texture;
    public Texture jumpAnimation2Texture;
    public Texture slideAnimation1Texture;
    public Texture slideAnimation2Texture;
    public Texture wallTexture;
    public Texture obstacleTexture;
    public Texture playButtonTexture;
    public Texture leaderBoardButtonTexture;
    public Texture rateButtonTexture;
    /**
     * The music and no-music textures are the two states of one toggle, loaded from the activated
     * and deactivated button images.
     */
    public Texture musicButtonTexture;
    public Texture noMusicButtonTexture;
    public Texture restartButtonTexture;
    public Texture menuButtonTexture;
    public Texture shareButtonTexture;

    /**
     * These tracks are only opened here; none is played, looped or given a volume, so callers
     * control playback.
     */
    public Music menuMusic;
    public Music playMusic;
    public Music gameOverMusic;

    /**
     * Only a handle to the font file is kept; no font is built from it here, so code that draws
     * text must create one from this handle.
     */
    public FileHandle fontFile;


    /**
     * Paths are relative to the internal assets folder, and a missing or unreadable file makes the
     * constructor throw instead of leaving a null field.
     */
    public Asset() {

        this.mainMenuBackgroundTexture = new Texture(Gdx.files.internal("backgrounds/menuBackground.png"));
        this.playBackgroundTexture = new Texture(Gdx.files.internal("backgrounds/playBackground.png"));
        this.gameOverPanelTexture = new Texture(Gdx.files.internal("panel/gameOverPanel.png"));
        this.jumpAnimation1Texture = new Texture(Gdx.files.internal("hero/jumpAnimation1.png"));
        this.jumpAnimation2Texture = new Texture(Gdx.files.internal("hero/jumpAnimation2.png"));
        this.slideAnimation1Texture = new Texture(Gdx.files.internal("hero/slideAnimation1.png"));
        this.slideAnimation2Texture = new Texture(Gdx.files.internal("hero/slideAnimation2.png"));
        this.wallTexture = new Texture(Gdx.files.internal("backgrounds/wall.png"));
        this.obstacleTexture = new Texture(Gdx.files.internal("obstacle/obstacle.png"));
        this.playButtonTexture = new Texture(Gdx.files.internal("buttons/playButton.png"));
        this.leaderBoardButtonTexture = new Texture(Gdx.files.internal("buttons/leaderBoardButton.png"));
        this.rateButtonTexture = new Texture(Gdx.files.internal("buttons/rateButton.png"));
        this.musicButtonTexture = new Texture(Gdx.files.internal("buttons/musicActivatedButton.png"));
        this.noMusicButtonTexture = new Texture(Gdx.files.internal("buttons/musicDeactivatedButton.png"));
        this.restartButtonTexture = new Texture(Gdx.files.internal("buttons/restartButton.png"));
        this.menuButtonTexture = new Texture(Gdx.files.internal("buttons/menuButton.png"));
        this.shareButtonTexture = new Texture(Gdx.files.internal("buttons/shareButton.png"));

        // Music objects stream their audio from the file instead of decoding it all into memory,
        // so three tracks stay cheap to hold open.
        this.menuMusic = Gdx.audio.newMusic(Gdx.files.internal("musics/menuMusic.ogg"));
        this.playMusic = Gdx.audio.newMusic(Gdx.files.internal("musics/playMusic.ogg"));
        this.gameOverMusic = Gdx.audio.newMusic(Gdx.files.internal("musics/gameOverMusic.ogg"));

        // Unlike the textures and tracks, nothing is read from disk for the font at this point.
        this.fontFile = Gdx.files.internal("font/font.ttf");

        // Linear filtering for both minification and magnification smooths the images when they
        // are scaled to the screen; without it the default nearest filtering would show blocky
        // pixels. Each texture field gets this call.
        this.mainMenuBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.playBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.gameOverPanelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.jumpAnimation1Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.jumpAnimation2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.slideAnimation1Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.slideAnimation2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.wallTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.obstacleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.playButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.leaderBoardButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.rateButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.musicButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.noMusicButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.restartButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.menuButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.shareButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
