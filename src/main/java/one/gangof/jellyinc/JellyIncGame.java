/*
 * Central game object that builds and owns the shared subsystems: physics world with its collision
 * routing, Ashley entity engine, world and UI cameras, tween managers, UI stage, input multiplexer
 * and purchase configuration. Startup runs in two stages: create() sets up rendering, physics and
 * systems and shows the splash screen, and finishInitialization() later loads data that needs
 * assets, such as messages, floors and heroes, before switching to the game screen. Each frame
 * render() advances tweens, physics, systems, stage and screen, and only then applies a requested
 * screen change, so screens never swap mid-frame. The class is also the first input processor and
 * forwards events to the stage.
 */
package one.gangof.jellyinc;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import one.gangof.jellyinc.assets.Assets;
import one.gangof.jellyinc.audio.Audio;
import one.gangof.jellyinc.challenges.Challenges;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.systems.CameraSystem;
import one.gangof.jellyinc.entities.systems.CoinSystem;
import one.gangof.jellyinc.entities.systems.ConveyorSystem;
import one.gangof.jellyinc.entities.systems.DistanceSystem;
import one.gangof.jellyinc.entities.systems.FloorSystem;
import one.gangof.jellyinc.entities.systems.FollowSystem;
import one.gangof.jellyinc.entities.systems.HeroSystem;
import one.gangof.jellyinc.entities.systems.MovementSystem;
import one.gangof.jellyinc.entities.systems.PhysicsSystem;
import one.gangof.jellyinc.entities.systems.RemovalSystem;
import one.gangof.jellyinc.entities.systems.RenderingSystem;
import one.gangof.jellyinc.entities.systems.RobotSystem;
import one.gangof.jellyinc.entities.systems.SawSystem;
import one.gangof.jellyinc.entities.systems.ScientistSystem;
import one.gangof.jellyinc.entities.systems.ShaftSystem;
import one.gangof.jellyinc.entities.systems.SpriteSystem;
import one.gangof.jellyinc.entities.systems.TaserSystem;
import one.gangof.jellyinc.entities.systems.TransformSystem;
import one.gangof.jellyinc.entities.systems.TweenSystem;
import one.gangof.jellyinc.entities.systems.powerups.CoinMagnetPowerupSystem;
import one.gangof.jellyinc.entities.systems.powerups.PowerupSystem;
import one.gangof.jellyinc.floors.Floors;
import one.gangof.jellyinc.gems.Gems;
import one.gangof.jellyinc.heroes.Heroes;
import one.gangof.jellyinc.iaps.Iap;
import one.gangof.jellyinc.iaps.Iaps;
import one.gangof.jellyinc.layers.IapDialog;
import one.gangof.jellyinc.physics.CategoryBitsManager;
import one.gangof.jellyinc.physics.CollisionHandler;
import one.gangof.jellyinc.physics.listeners.HeroCoinListener;
import one.gangof.jellyinc.physics.listeners.HeroConveyorListener;
import one.gangof.jellyinc.physics.listeners.HeroDeadlyListener;
import one.gangof.jellyinc.physics.listeners.HeroShaftListener;
import one.gangof.jellyinc.powerups.Powerups;
import one.gangof.jellyinc.presents.Presents;
import one.gangof.jellyinc.screens.GameScreen;
import one.gangof.jellyinc.screens.SplashScreen;
import one.gangof.jellyinc.tweens.accessors.ActorAccessor;
import one.gangof.jellyinc.tweens.accessors.ColorAccessor;
import one.gangof.jellyinc.tweens.accessors.EntityAccessor;
import one.gangof.jellyinc.tweens.accessors.MusicAccessor;

public class JellyIncGame extends Game implements InputProcessor {

    private Assets assets;
    private Audio audio;

    private SpriteBatch batch;

    /**
     * Supplied from outside through the setter and null until then; IabPurchaseObserver calls
     * restore() on it once the store is installed.
     */
    private AbstractPurchasePlatformResolver purchasePlatformResolver;

    /**
     * One screen instance per concrete class, filled by addScreen and looked up by getScreen.
     */
    private ObjectMap<Class<? extends Screen>, Screen> screens;
    /**
     * Pending screen requested by setScreen; applied and cleared at the end of render().
     */
    private Screen nextScreen;
    private Screen currentScreen;
    private World world;

    private Stage stage;
    private InputMultiplexer multiplexer;

    /**
     * World camera measured in meters (virtual size times pixelToMeter); the UI camera below works
     * in virtual pixels for the stage.
     */
    private OrthographicCamera camera;
    private Viewport viewport;
    private OrthographicCamera uiCamera;
    private Viewport uiViewport;

    private TweenManager tweenManager;
    private TweenManager uiTweenManager;

    private PooledEngine engine;
    /**
     * Mirrors the last value passed to pauseSystems.
     */
    private boolean systemsPaused = false;

    private Floors floors;
    private Heroes heroes;

    private CategoryBitsManager categoryBitsManager;
    private CollisionHandler collisionHandler;

    private I18NBundle messages;
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    private PlatformService platformService;

    private Challenges challenges;

    private AdStrategy adStrategy;
    private QuestionStrategy questionStrategy;
    private Screenshot screenshot;
    private IapDialog iapDialog;

    private Achievements achievements;

    private Iaps iaps;
    private PurchaseObserver purchaseObserver;
    private PurchaseManagerConfig purchaseManagerConfig;

    private Powerups powerups;
    private Gems gems;
    private Presents presents;

    /**
     * Builds objects that need no graphics context, so they exist before create() runs; the
     * purchase config gets one offer per entry from iaps, using that entry's offer type and id.
     */
    public JellyIncGame(PlatformService platformService) {
        this.platformService = platformService;
        adStrategy = new AdStrategy();
        questionStrategy = new QuestionStrategy();
        achievements = new Achievements();
        iaps = new Iaps();
        purchaseObserver = new IabPurchaseObserver();
        purchaseManagerConfig = new PurchaseManagerConfig();
        for (Iap iap : iaps.getAll()) {
            purchaseManagerConfig.addOffer(new Offer().setType(iap.getOfferType()).setIdentifier(iap.getId()));
        }
        powerups = new Powerups();
        gems = new Gems();
        presents = new Presents();
    }

    @Override
    public void create() {
        // Env and the platform service are set up once; dispose() clears isInitialized, so a later
        // create() in the same process sets them up again.
        if (!Env.isInitialized) {
            Env.initialize(this);
            platformService.initialize();
        }

        // Dimensions are recomputed on every create(), unlike the one-time setup above.
        Env.initializeDimensions();

        batch = new SpriteBatch();

        // Channels are registered here before any getBits lookup below asks for them.
        categoryBitsManager = new CategoryBitsManager();
        categoryBitsManager.register("terrain");
        categoryBitsManager.register("conveyor");
        categoryBitsManager.register("shaft");
        categoryBitsManager.register("hero");
        categoryBitsManager.register("deadly");
        categoryBitsManager.register("coin");

        // Each listener is keyed by a pair of category bits; the handler becomes the world's
        // contact listener in setWorld(), so it must exist before setWorld() runs further down.
        collisionHandler = new CollisionHandler();
        collisionHandler.addListener(
                categoryBitsManager.getBits("hero"),
                categoryBitsManager.getBits("conveyor"),
                new HeroConveyorListener()
        );
        collisionHandler.addListener(
                categoryBitsManager.getBits("hero"),
                categoryBitsManager.getBits("deadly"),
                new HeroDeadlyListener()
        );
        collisionHandler.addListener(
                categoryBitsManager.getBits("hero"),
                categoryBitsManager.getBits("coin"),
                new HeroCoinListener()
        );
        collisionHandler.addListener(
                categoryBitsManager.getBits("hero"),
                categoryBitsManager.getBits("shaft"),
                new HeroShaftListener()
        );

        assets = new Assets("assets.json");
        audio = new Audio();
        screens = new ObjectMap<>();
        nextScreen = null;
        currentScreen = null;

        // Both viewports use Scaling.fillX: the virtual width always fills the screen width with
        // the aspect ratio kept, so the visible height varies with the device shape.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, Env.virtualWidth * Env.pixelToMeter, Env.virtualHeight * Env.pixelToMeter);
        viewport = new ScalingViewport(
                Scaling.fillX,
                Env.virtualWidth * Env.pixelToMeter,
                Env.virtualHeight * Env.pixelToMeter,
                camera
        );

        uiCamera = new OrthographicCamera();
        uiViewport = new ScalingViewport(Scaling.fillX, Env.virtualWidth, Env.virtualHeight, uiCamera);

        tweenManager = new TweenManager();
        uiTweenManager = new TweenManager();

        // Accessors let the tween engine animate music, entities, actors and color components; the
        // combined-attributes limit of 6 caps how many values one tween may drive, and the
        // waypoints limit caps path points per tween.
        Tween.registerAccessor(Music.class, new MusicAccessor());
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(ColorComponent.class, new ColorAccessor());
        Tween.setCombinedAttributesLimit(6);
        Tween.setWaypointsLimit(10);

        // Creates the physics world and attaches collisionHandler as its contact listener.
        setWorld();

        // Ashley pool sizes: entity pool starts at 200 and keeps up to 300, component pools start
        // at 50 and keep up to 100.
        engine = new PooledEngine(200, 300, 50, 100);

        // The stage shares the sprite batch and draws through the UI viewport.
        stage = new Stage(uiViewport, batch);
        multiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(multiplexer);
        // Back and menu keys arrive as key events instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        // The game is the first processor, so it sees every event before screens added later; when
        // the stage consumes an event the multiplexer does not pass it on.
        multiplexer.addProcessor(this);

        // pauseSystems later stops all of these except RenderingSystem.
        engine.addSystem(new FloorSystem());
        engine.addSystem(new CoinSystem());
        engine.addSystem(new TweenSystem());
        engine.addSystem(new ShaftSystem());
        engine.addSystem(new DistanceSystem());

        engine.addSystem(new SawSystem());
        engine.addSystem(new TaserSystem());
        engine.addSystem(new RobotSystem());
        engine.addSystem(new ScientistSystem());

        engine.addSystem(new ConveyorSystem());
        engine.addSystem(new SpriteSystem());
        engine.addSystem(new PhysicsSystem());
        engine.addSystem(new CameraSystem());
        engine.addSystem(new FollowSystem());
        engine.addSystem(new MovementSystem());
        engine.addSystem(new TransformSystem());
        engine.addSystem(new RenderingSystem());

        engine.addSystem(new HeroSystem());

        engine.addSystem(new PowerupSystem());
        engine.addSystem(new CoinMagnetPowerupSystem());

        engine.addSystem(new RemovalSystem());

        // Only the splash screen exists at this point; GameScreen is added in
        // finishInitialization().
        addScreen(new SplashScreen());
        setScreen(SplashScreen.class);
    }

    /**
     * Second startup stage; it reads i18n messages from the asset manager, so it can only run once
     * those assets are loaded. It also creates the IAP dialog that showIapDialog needs.
     */
    public void finishInitialization() {
        messages = Env.game.getAssets().get("i18n/messages", I18NBundle.class);
        floors = new Floors("floors.json");
        heroes = new Heroes("heroes.json");
        challenges = new Challenges();
        screenshot = new Screenshot();
        iapDialog = new IapDialog();
        // A stored hero id that no longer matches any hero falls back to the default and is saved
        // through Env.synchronize().
        if (heroes.getById(Env.heroId) == null) {
            Env.heroId = Env.defaultHeroId;
            Env.synchronize();
        }
        addScreen(new GameScreen());
        setScreen(GameScreen.class);
    }

    /**
     * Frees native resources and nulls each reference, so a repeated call skips what is already
     * gone. Only the current screen is disposed here, not every registered one.
     */
    @Override
    public void dispose() {
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (assets != null) {
            assets.dispose();
            assets = null;
        }
        if (world != null) {
            world.dispose();
            world = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (currentScreen != null) {
            currentScreen.dispose();
            currentScreen = null;
        }
        if (audio != null) {
            audio.dispose();
            audio = null;
        }
        if (screenshot != null) {
            screenshot.dispose();
            screenshot = null;
        }

        // Forces the next create() to reinitialize Env and the platform service.
        Env.isInitialized = false;
    }

    /**
     * Overrides Game.render without calling super, so the current screen is rendered directly
     * below.
     */
    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();

        tweenManager.update(delta);
        uiTweenManager.update(delta);

        // Physics advances a fixed 1/60 s per frame whatever the frame delta, with 8 velocity and
        // 12 position iterations; it halts while PhysicsSystem is not processing, so pauseSystems
        // freezes the world too, and with no world there is no step.
        if (world != null && engine.getSystem(PhysicsSystem.class).checkProcessing()) {
            world.step(1f / 60f, 8, 12);
        }

        engine.update(delta);
        stage.act(delta);

        if (currentScreen != null) {
            currentScreen.render(delta);
        }

        // Runs last so a screen requested during this frame takes effect before the next one.
        performScreenChange();
    }

    @Override
    public void resize(int width, int height) {
        if (currentScreen != null) {
            currentScreen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    @Override
    public void resume() {
        if (currentScreen != null) {
            currentScreen.resume();
        }
    }

    /**
     * Looks for an IAP covering the coin shortfall: with minCoins 500 and Env.coins 320,
     * getForValue receives 180. Returns true only when a dialog was shown, and relies on
     * finishInitialization() having created the dialog.
     */
    public boolean showIapDialog(int minCoins) {
        logger.info("showIapDialog(" + minCoins + ")");
        boolean shown;
        Iap iap = getIaps().getForValue(minCoins - Env.coins);
        if (iap != null) {
            logger.info("IAP found");
            iapDialog.show(getStage(), iap);
            shown = true;
        } else {
            logger.info("No IAP found");
            shown = false;
        }
        return shown;
    }

    public Screenshot getScreenshot() {
        return screenshot;
    }

    public PlatformService getPlatformService() {
        return platformService;
    }

    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    public QuestionStrategy getQuestionStrategy() {
        return questionStrategy;
    }

    /**
     * Keyed by runtime class, so adding a second screen of the same class replaces the first.
     */
    protected void addScreen(Screen screen) {
        screens.put(screen.getClass(), screen);
    }

    /**
     * Returns null for an unregistered class, since cast passes null through.
     */
    public <T extends Screen> T getScreen(Class<T> screenType) {
        return screenType.cast(screens.get(screenType));
    }

    /**
     * An unregistered class yields null, which setScreen logs and otherwise ignores, leaving any
     * pending screen as it was.
     */
    public <T extends Screen> void setScreen(Class<T> screenType) {
        setScreen(getScreen(screenType));
    }

    /**
     * Only records the request; performScreenChange applies it after the frame, so repeated calls
     * within one frame keep the last screen.
     */
    @Override
    public void setScreen(Screen screen) {
        if (screen != null) {
            nextScreen = screen;
        } else {
            logger.error("screen cannot be null");
        }
    }

    public Assets getAssets() {
        return assets;
    }

    public Audio getAudio() {
        return audio;
    }

    public Floors getFloors() {
        return floors;
    }

    public Heroes getHeroes() {
        return heroes;
    }

    public Iaps getIaps() {
        return iaps;
    }

    public PurchaseObserver getPurchaseObserver() {
        return purchaseObserver;
    }

    public PurchaseManagerConfig getPurchaseManagerConfig() {
        return purchaseManagerConfig;
    }

    public AbstractPurchasePlatformResolver getPurchasePlatformResolver() {
        return purchasePlatformResolver;
    }

    public void setPurchasePlatformResolver(AbstractPurchasePlatformResolver purchasePlatformResolver) {
        this.purchasePlatformResolver = purchasePlatformResolver;
    }

    public Powerups getPowerups() {
        return powerups;
    }

    public Gems getGems() {
        return gems;
    }

    public Presents getPresents() {
        return presents;
    }

    public Challenges getChallenges() {
        return challenges;
    }

    public Achievements getAchievements() {
        return achievements;
    }

    public I18NBundle getMessages() {
        return messages;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public OrthographicCamera getUiCamera() {
        return uiCamera;
    }

    public Viewport getUiViewport() {
        return uiViewport;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Disposes the previous world before replacing it; a null argument leaves no world, and render
     * then skips the physics step.
     */
    public void setWorld(World newWorld) {
        if (world != null) {
            world.dispose();
            world = null;
        }
        world = newWorld;
        if (world != null) {
            world.setContactListener(collisionHandler);
        }
    }

    /**
     * Fresh world with gravity of -10 on the y axis and body sleeping enabled.
     */
    public void setWorld() {
        setWorld(new World(new Vector2(0, -10), true));
    }

    public Stage getStage() {
        return stage;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public TweenManager getUiTweenManager() {
        return uiTweenManager;
    }

    public PooledEngine getEngine() {
        return engine;
    }

    public InputMultiplexer getInputMultiplexer() {
        return multiplexer;
    }

    public CategoryBitsManager getCategoryBitsManager() {
        return categoryBitsManager;
    }

    public CollisionHandler getCollisionHandler() {
        return collisionHandler;
    }

    /**
     * The multiplexer consults processors in the order they were added.
     */
    public void addInputProcessor(InputProcessor processor) {
        multiplexer.addProcessor(processor);
    }

    public void removeInputProcessor(InputProcessor processor) {
        multiplexer.removeProcessor(processor);
    }

    /**
     * Swaps the input processor together with the screen: the outgoing screen stops receiving
     * input before the incoming one is added behind the earlier processors.
     */
    private void performScreenChange() {
        if (nextScreen != null) {
            if (currentScreen instanceof InputProcessor) {
                removeInputProcessor((InputProcessor) currentScreen);
            }
            setScreenInternal(nextScreen);
            if (currentScreen instanceof InputProcessor) {
                addInputProcessor((InputProcessor) currentScreen);
            }
            nextScreen = null;
        }
    }

    /**
     * Game.setScreen hides the old screen, then shows and resizes the new one; currentScreen is
     * tracked here too because resize, pause and resume are overridden to use it.
     */
    private void setScreenInternal(Screen screen) {
        super.setScreen(screen);
        currentScreen = screen;
    }

    /**
     * RenderingSystem stays active so the paused scene keeps drawing; every other system follows
     * the flag.
     */
    public void pauseSystems(boolean systemsPaused) {
        this.systemsPaused = systemsPaused;
        for (int i = 0; i < engine.getSystems().size(); i++) {
            EntitySystem system = engine.getSystems().get(i);
            if (!(system instanceof RenderingSystem)) {
                system.setProcessing(!systemsPaused);
            }
        }
    }

    public boolean isSystemsPaused() {
        return systemsPaused;
    }

    /**
     * Each input method forwards to the stage, and its return value tells the multiplexer whether
     * the event was consumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        // keycode 244 toggles debug mode
        if (keycode == 244) {
            Env.debug = !Env.debug;
        }
        return stage.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return stage.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        return stage.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return stage.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return stage.scrolled(amountX, amountY);
    }
}
