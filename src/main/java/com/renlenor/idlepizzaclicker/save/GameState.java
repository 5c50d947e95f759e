/*
 * Holds the entire mutable state of a pizza clicker game: counters and currencies, the pizza,
 * upgrade, powerup and achievement lists, public flags for the screens, and shared static audio
 * and UI styles. loadGame fills the object from an XML save, preferring the local file and falling
 * back to a bundled default of the same name; saveGame writes the same layout back. Both sides
 * rely on the five top-level children keeping a fixed order. Counter setters run achievement
 * unlock checks, prestige resets progress for a reward, and the timer methods count powerup
 * durations down on background threads.
 */
package com.renlenor.idlepizzaclicker.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.renlenor.idlepizzaclicker.objects.Item;
import com.renlenor.idlepizzaclicker.objects.Upgrade;
import com.renlenor.idlepizzaclicker.objects.ScoreRecord;
import com.renlenor.idlepizzaclicker.ui.shop.item.Achievement;
import com.renlenor.idlepizzaclicker.ui.achievements.types.DollarAchievement;
import com.renlenor.idlepizzaclicker.ui.achievements.types.RecipeAchievement;
import com.renlenor.idlepizzaclicker.ui.shop.item.ClickAchievement;
import com.renlenor.idlepizzaclicker.ui.shop.item.PrestigeAchievement;
import com.renlenor.idlepizzaclicker.ui.shop.item.AdAchievement;
import com.renlenor.idlepizzaclicker.ui.shop.item.RecipeCountAchievement;
import com.renlenor.idlepizzaclicker.ui.achievements.types.TirageAchievement;
import com.renlenor.idlepizzaclicker.screen2.GameScreen;

import java.io.StringWriter;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameState {
    /**
     * Starts true in resetDefaults and is saved and loaded as isFirstTimeLaunch.
     */
    private boolean firstTimeLaunch;
    /**
     * The large counters are saved as element text and read back with Long.parseLong, which
     * rejects a decimal such as 12.0 and so aborts the whole load.
     */
    private long pizzas;
    private long pizzasPerClic;
    private long pizzasPerSec;
    private long dollars;
    private long upgradeSpent;
    private long diamonds;
    private long goldPizzas;
    private int prestigeLevel;

    /**
     * resetAfterPrestige puts these back to 0 and 1.
     */
    private float recipeBarFilled;
    private float recipeBarMult;

    /**
     * Both default to 0.3 and are stored with the save.
     */
    private float soundVolume;
    private float musicVolume;

    /**
     * Points at an entry of pizzaList. It is saved by name and matched back by name on load.
     */
    private
    Upgrade selectedPizza;
    /**
     * Default to 1000 and 1500. In this class they change only through their setters and the save.
     */
    private long ppRp;
    private long puRp;

    /**
     * Their setters (tirages, recipes, ads, clicks) run the matching achievement unlock check, so
     * changing them through the setters keeps achievements in step.
     */
    private int tirages;
    private int recipes;
    private int ads;
    private int clicks;

    /**
     * Defaults to 100 and is persisted as autoClickPrice.
     */
    private int autoClickPrice;

    /**
     * pizzaList holds the pizzas as Upgrade objects, while upgrades holds ScoreRecord objects. The
     * public fields and the getters hand out the same live arrays, so callers change the game
     * state directly.
     */
    private Array<Upgrade>      pizzaList;
    public Array<ScoreRecord>     upgrades;
    public Array<Item>     powerups;

    /**
     * A single array reused by getAchievements. Each call clears and refills it.
     */
    private Array<Achievement> achievementCache;

    /**
     * Each achievement kind has its own list. The id read from the save picks the list: 0 to 6, in
     * the order the fields are declared.
     */
    private Array<RecipeCountAchievement> recipeCountAchievements;
    private Array<ClickAchievement> clickAchievements;
    private Array<PrestigeAchievement> prestigeAchievements;
    private Array<TirageAchievement> tirageAchievements;
    private Array<DollarAchievement> dollarAchievements;
    private Array<AdAchievement> adAchievements;
    private Array<RecipeAchievement> recipeAchievements;

    /**
     * Methods here only raise these flags. Apart from resetDefaults, and canLevelUp being loaded
     * from the save, none of them is lowered in this class.
     */
    public  boolean popupOpen;
    public  boolean pizzaUnlocked;
    public  boolean upgradeUnlocked;
    public  boolean canLevelUp;
    public  boolean noBasicPizzaLeft;
    public  boolean restoreInput;
    public  boolean powerupActivated;
    public  boolean pizzasChanged;
    public  boolean upgradesChanged;
    public  boolean menuOpen;
    public  boolean upgradeBought;
    public  boolean achievementUnlocked;
    public  boolean achievementsChanged;
    public  boolean achievementChecked;

    /**
     * Set to the most recent pizza or upgrade won by an unlock or a roll.
     */
    public Upgrade lastPizza;
    public ScoreRecord lastUpgrade;
    /**
     * Counts basic pizza unlocks, not taps. tryUnlockBasicPizza raises bonusReady on every second
     * one. resetDefaults touches neither field.
     */
    private int clicksSinceBonus;
    public  boolean bonusReady;

    /**
     * Each powerup has an active flag and a remaining count. The double-click and double-four
     * counts fall once per second, and the auto-click count falls once per 100 ms. All three start
     * at 3600, and their timer threads write them.
     */
    public boolean doubleClicActive;
    public boolean autoClickStarted;
      public int   dbClicTimeRemaining;
    public boolean doubleFourActive;
    public int     dbFourTimeRemaining;
    public boolean autoClicActive;
    public int     autoClicTimeRemaining;

    /**
     * Static, so every GameState shares them. loadGame assigns them from the asset manager.
     */
    public static Sound sellSound;
    public static Sound clickSound;
    public static Sound plopSound;
    public static Music ambientMusic;
    public static Music musicTrack;
    public int selectedBackground;


    /**
     * Loaded when the class initializes, so the libGDX file system must be up before GameState is
     * first touched. The font comes from this skin, and all three label styles share that font.
     */
    public final static Skin skin = new Skin(Gdx.files.internal("skin/glassy-ui.json"));
    public final static BitmapFont font = skin.getFont("font");
    public final static Label.LabelStyle  brownLabelStyle = new Label.LabelStyle(font, Color.BROWN);
    public final static Label.LabelStyle  whiteLabelStyle = new Label.LabelStyle(font, Color.WHITE);
    public final static Label.LabelStyle  blackLabelStyle = new Label.LabelStyle(font, Color.BLACK);
    /**
     * A new object holds only defaults until loadGame is called.
     */
    public GameState() {
        resetDefaults();
    }

    /**
     * Replaces every list with a new empty array, so references taken earlier through the getters
     * keep the old contents. pizzasPerSec, selectedPizza, selectedBackground, lastPizza,
     * lastUpgrade, clicksSinceBonus and bonusReady keep their current values. loadGame only
     * appends, so a second load on the same object needs this first, or the lists double up.
     */
    public void resetDefaults() {

        pizzasChanged = false;
        upgradesChanged = false;
        achievementsChanged =false;

        canLevelUp = true;

        doubleClicActive = false;
        dbClicTimeRemaining = 3600;

        doubleFourActive = false;
        dbFourTimeRemaining = 3600;

        autoClicActive = false;
        autoClicTimeRemaining = 3600;

        autoClickPrice = 100;

        firstTimeLaunch = true;

        pizzas = 0;
        pizzasPerClic = 0;
        dollars = 0;
        upgradeSpent = 0;
        diamonds = 0;
        goldPizzas = 0;
        prestigeLevel = 0;
        ppRp = 1000;
        puRp = 1500;

        soundVolume = 0.3f;
        musicVolume = 0.3f;

        recipeBarFilled = 0;
        recipeBarMult = 1;

        tirages = 0;
        clicks = 0;
        recipes = 0;
        ads = 0;

        pizzaList = new Array<>();
        upgrades  = new Array<>();
        powerups  = new Array<>();

        achievementCache = new Array<>();

        recipeCountAchievements = new Array<>();
        clickAchievements    = new Array<>();
        prestigeAchievements = new Array<>();
        tirageAchievements = new Array<>();
        dollarAchievements = new Array<>();
        adAchievements = new Array<>();
        recipeAchievements = new Array<>();

        achievementUnlocked = false;
        achievementChecked = false;
        powerupActivated = false;
        pizzaUnlocked = false;
        upgradeUnlocked = false;
        noBasicPizzaLeft = false;
        menuOpen = false;
        upgradeBought = false;
        popupOpen = false;
        restoreInput = false;
        autoClickStarted = false;
    }

    public void loadGame(AssetManager assetManager){
        // These name children 0 to 4 of the root: pizzas, Upgrades, Powerups, Achievements and
        // GameData, in that order.
        XmlReader.Element m1,m2,m3,m4,m5;

        XmlReader reader = new XmlReader();
        try {
            XmlReader.Element data;
            // A local save wins. Without one, the internal file of the same name is parsed as the
            // starting state.
            if(Gdx.files.local("z6e54fz6e.xml").exists()) {
                data = reader.parse(Gdx.files.local("z6e54fz6e.xml"));
            } else {
                Gdx.files.local("z6e54fz6e.xml").file();
                data = reader.parse(Gdx.files.internal("z6e54fz6e.xml"));
            }

            // Children are taken by position, not by name, so this order must match the order
            // saveGame writes. A missing child throws, and the catch below turns that into a
            // GdxRuntimeException.
            m1 = data.getChild(0);
            m2 = data.getChild(1);
            m3 = data.getChild(2);
            m4 = data.getChild(3);
            m5 = data.getChild(4);

            // Charging single elements
            firstTimeLaunch = m5.getBoolean("isFirstTimeLaunch");
            pizzas = Long.parseLong(m5.get("nbPizzas"));
            pizzasPerClic = Long.parseLong(m5.get("pizzasPerClic"));
            pizzasPerSec = Long.parseLong(m5.get("nbPizzasPerSec"));
            dollars = Long.parseLong(m5.get("dollars"));
            upgradeSpent = Long.parseLong(m5.get("upgradeSpent"));
            diamonds = Long.parseLong(m5.get("diamonds"));
            goldPizzas = Long.parseLong(m5.get("goldPizzas"));
            prestigeLevel = m5.getInt("prestigeLevel");
            recipeBarFilled = m5.getFloat("recipeBarFilled");
            recipeBarMult = m5.getFloat("recipeBarMult");
            canLevelUp = m5.getBoolean("canLevelUp");
            ppRp = Long.parseLong(m5.get("ppRp"));
            puRp = Long.parseLong(m5.get("puRp"));

            // Powerups datas
            doubleClicActive = m5.getBoolean("doubleClicActive");
            doubleFourActive = m5.getBoolean("doubleFourActive");
            autoClicActive = m5.getBoolean("autoClicActive");
            dbClicTimeRemaining = m5.getInt("dbClicTimeRemaining");
            dbFourTimeRemaining = m5.getInt("dbFourTimeRemaining");
            autoClicTimeRemaining = m5.getInt("autoClicTimeRemaining");
            autoClickPrice = m5.getInt("autoClickPrice");

            // Informations récupérées
            ads = m5.getInt("nbPubs");
            clicks = m5.getInt("nbClicks");
            tirages = m5.getInt("nbTirages");
            recipes = m5.getInt("nbRecettes");

            // These sounds and music must already be loaded in the asset manager; otherwise get
            // throws, and the load fails.
            sellSound = assetManager.get("Sounds/sell.wav",Sound.class);
            clickSound = assetManager.get("Sounds/click.wav",Sound.class);
            plopSound = assetManager.get("Sounds/plop.wav",Sound.class);
            ambientMusic = assetManager.get("Sounds/ambient.mp3",Music.class);
            musicTrack = assetManager.get("Sounds/music.mp3",Music.class);

            // Read straight from the save; resetDefaults gives it no default.
            selectedBackground = m5.getInt("selectedBackground");

            // Volumes récupérés
            soundVolume = m5.getFloat("soundVolume");
            musicVolume = m5.getFloat("musicVolume");

            // Pizzas
            for (int i = 0; i <= m1.getChildCount() - 1; i++) {
                pizzaList.add(new Upgrade(m1.getChild(i).get("name"), m1.getChild(i).getInt("rarity"), assetManager.get("Pizzas/"+m1.getChild(i).get("textureName")+".png", Texture.class), m1.getChild(i).getInt("pizzaPerClic"), m1.getChild(i).getBoolean("isUnlocked"),m1.getChild(i).get("textureName"), m1.getChild(i).getFloat("sellValue"), m1.getChild(i).getFloat("sellValueMax"), m1.getChild(i).getFloat("dropRate")));
            }
            // The first pizza whose name equals the saved name is selected. XmlReader's get throws
            // if selectedPizza is absent from GameData.
            for(Upgrade pizza:pizzaList){
                if(pizza.getName().equals(m5.get("selectedPizza"))){
                    selectedPizza = pizza;
                    break;
                }
            }
            // If no name matched, the first pizza is used. With an empty pizza list, get(0) throws
            // and the load fails.
            if(selectedPizza==null){
                selectedPizza = pizzaList.get(0);
            }

            // Upgrades
            for (int i = 0; i <= m2.getChildCount() - 1; i++) {
                upgrades.add(new ScoreRecord(m2.getChild(i).get("name"), m2.getChild(i).getInt("rarity"), assetManager.get("Fours/" + m2.getChild(i).get("textureName") + ".png", Texture.class), m2.getChild(i).get("textureName"), m2.getChild(i).getInt("pizzaPerSecond"), m2.getChild(i).getInt("timesBuyed"), m2.getChild(i).getInt("timesBuyedTotal"), m2.getChild(i).getBoolean("isUnlocked"), Long.parseLong(m2.getChild(i).get("price")), m2.getChild(i).getFloat("dropRate")));
            }

            // Powerups
            for (int i = 0; i <= m3.getChildCount() - 1; i++) {
                powerups.add(new Item(m3.getChild(i).get("name"), m3.getChild(i).get("desc"), m3.getChild(i).getFloat("price"), assetManager.get("hud/" + m3.getChild(i).get("textureName") + ".png", Texture.class), m3.getChild(i).get("textureName"), m3.getChild(i).getBoolean("isActive"), m3.getChild(i).getInt("time"), m3.getChild(i).getInt("type"),m3.getChild(i).get("id")));
            }

            // Achievements
            for (int i = 0; i <= m4.getChildCount() - 1; i++) {
                int rr = m4.getChild(i).getInt("id");
                switch (rr){
                    case 0: recipeCountAchievements.add(new RecipeCountAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 1: clickAchievements.add(new ClickAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 2: prestigeAchievements.add(new PrestigeAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 3: tirageAchievements.add(new TirageAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 4: dollarAchievements.add(new DollarAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 5: adAchievements.add(new AdAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                    case 6: recipeAchievements.add(new RecipeAchievement(m4.getChild(i).getInt("id"), m4.getChild(i).get("title"), m4.getChild(i).get("desc"), m4.getChild(i).get("iconName"), m4.getChild(i).getInt("reward"), m4.getChild(i).getBoolean("isUnlocked"), m4.getChild(i).getBoolean("isAccepted"), Long.parseLong(m4.getChild(i).get("needed")))); break;
                }
            }

        } catch (Exception e) {
            // A save that cannot be read stops the start here, so that a half-loaded game never
            // writes over it.
            throw new GdxRuntimeException("Cannot load the save", e);
        }
    }

    /**
     * Builds the whole document in memory before touching the file. An exception while building,
     * such as selectedPizza being null, leaves the old save as it was.
     */
    public void saveGame() {
        StringWriter writer = new StringWriter();
        XmlWriter xml = new XmlWriter(writer);

        try {
            // The children are written in the same order loadGame reads them by index: pizzas,
            // Upgrades, Powerups, Achievements, GameData.
            xml.element("Data");
            xml.element("pizzas");
            for(Upgrade pizza:pizzaList){
                xml.element("pizza").element("name").text(pizza.getName()).pop().element("rarity").text(pizza.getRarity()).pop().element("pizzaPerClic").text(pizza.getPizzaPerClic()).pop().element("isUnlocked").text(pizza.isUnlocked()).pop().element("textureName").text(pizza.getTextureName()).pop().element("sellValue").text(pizza.getSellValue()).pop().element("sellValueMax").text(pizza.getSellValueMax()).pop().element("dropRate").text(pizza.getDropRate()).pop().pop();
            }
            xml.pop();
            xml.element("Upgrades");
            for (ScoreRecord upgrade:upgrades) {
                xml.element("Upgrade").element("name").text(upgrade.getName()).pop().element("rarity").text(upgrade.getRarity()).pop().element("pizzaPerSecond").text(upgrade.getPizzaPerSecond()).pop().element("price").text(upgrade.getPrice()).pop().element("timesBuyed").text(upgrade.getTimesBuyed()).pop().element("timesBuyedTotal").text(upgrade.getTimesBuyedTotal()).pop().element("isUnlocked").text(upgrade.isUnlocked()).pop().element("textureName").text(upgrade.getTextureName()).pop().element("dropRate").text(upgrade.getDropRate()).pop().pop();
            }
            xml.pop();
            xml.element("Powerups");
            for (Item powerup:powerups) {
                xml.element("Powerup").element("name").text(powerup.getName()).pop().element("desc").text(powerup.getDesc()).pop().element("price").text(powerup.getPrice()).pop().element("textureName").text(powerup.getTextureName()).pop().element("isActive").text(powerup.isActive()).pop().element("time").text(powerup.getTime()).pop().element("type").text(powerup.getType()).pop().element("id").text(powerup.getId()).pop().pop();
            }
            xml.pop();
            xml.element("Achievements");
            // getAchievements yields the kinds grouped in id order 0 to 6, so a reload rebuilds
            // the same per-kind lists.
            for (Achievement achievement : this.getAchievements()) {
                xml.element("Achievement").element("id").text(achievement.getId()).pop().element("title").text(achievement.getTitle()).pop().element("desc").text(achievement.getDesc()).pop().element("reward").text(achievement.getReward()).pop().element("iconName").text(achievement.getIconName()).pop().element("isUnlocked").text(achievement.isUnlocked()).pop().element("isAccepted").text(achievement.isAccepted()).pop().element("needed").text(achievement.getNeeded()).pop().pop();
            }
            xml.pop();
            xml.element("GameData").element("isFirstTimeLaunch").text(firstTimeLaunch).pop().element("nbPizzas").text(pizzas).pop().element("pizzasPerClic").text(pizzasPerClic).pop().element("nbPizzasPerSec").text(pizzasPerSec).pop().element("dollars").text(dollars).pop().element("upgradeSpent").text(upgradeSpent).pop().element("diamonds").text(diamonds).pop().element("goldPizzas").text(goldPizzas).pop().element("prestigeLevel").text(prestigeLevel).pop().element("recipeBarFilled").text(recipeBarFilled).pop().element("recipeBarMult").text(recipeBarMult).pop().element("selectedPizza").text(selectedPizza.getName()).pop().element("canLevelUp").text(canLevelUp).pop().element("ppRp").text(ppRp).pop().element("puRp").text(puRp).pop().element("doubleClicActive").text(doubleClicActive).pop().element("dbClicTimeRemaining").text(dbClicTimeRemaining).pop().element("doubleFourActive").text(doubleFourActive).pop().element("dbFourTimeRemaining").text(dbFourTimeRemaining).pop().element("autoClicActive").text(autoClicActive).pop().element("autoClicTimeRemaining").text(autoClicTimeRemaining).pop().element("autoClickPrice").text(this.getAutoClickPrice()).pop().element("nbClicks").text(this.getClicks()).pop().element("nbTirages").text(this.getTirages()).pop().element("nbRecettes").text(this.getRecipes()).pop().element("nbPubs").text(this.getAds()).pop().element("selectedBackground").text(selectedBackground).pop().element("soundVolume").text(this.getSoundVolume()).pop().element("musicVolume").text(this.getMusicVolume()).pop().pop();
            xml.close();
            // Both branches end in an append write, so the content must start from an empty file.
            FileHandle file = Gdx.files.local("z6e54fz6e.xml");
            if (Gdx.files.local("z6e54fz6e.xml").exists()) {
                // FileHandle.deleteDirectory also removes a plain file. The append that follows
                // therefore writes into a fresh file and replaces the old content instead of
                // adding to it.
                file.deleteDirectory();
                file.writeString(writer.toString(), true);
            } else {
                // With no save yet, an empty file is created before the append.
                Gdx.files.local("z6e54fz6e.xml").file().createNewFile();
                file.writeString(writer.toString(), true);
            }
            Gdx.app.log("APP:", "Succesfuly saved !");
        } catch (Exception e) {
            // A failed save is only printed, so the caller is not told and the previous file may
            // remain.
            e.printStackTrace();
        }

    }

    /**
     * Reads the bundled price table and applies its i-th entry to the i-th upgrade by position.
     * Each gets timesBuyed 0 plus the table's price and pps, while timesBuyedTotal and the unlock
     * state are kept.
     */
    private void loadUpgradePrices() {
        XmlReader.Element meter1;
        XmlReader reader = new XmlReader();
        try {
            XmlReader.Element data = reader.parse(Gdx.files.internal("upgradesPrices.xml"));
            meter1 = data;
            // Iterates over the table's entries. If the table has more entries than upgrades,
            // get(i) throws, the catch prints the error, and the remaining entries are skipped.
            for (int i = 0; i < meter1.getChildCount(); i++) {
                upgrades.get(i).setTimesBuyed(0);
                upgrades.get(i).setPrice(Long.parseLong(meter1.getChild(i).get("price")));
                upgrades.get(i).setPizzaPerSecond(meter1.getChild(i).getInt("pps"));
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Refills the shared cache in kind order (recipe count, click, prestige, tirage, dollar, ad,
     * recipe) and returns that same array. A second call inside a loop over the first result would
     * clear the array under that loop.
     */
    public Array<Achievement> getAchievements() {
        achievementCache.clear();
        for(Achievement a: recipeCountAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: clickAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: prestigeAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: tirageAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: dollarAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: adAchievements){
            achievementCache.add(a);
        }
        for(Achievement a: recipeAchievements){
            achievementCache.add(a);
        }
        return achievementCache;
    }

    /**
     * The skin and font are static, so disposing them here affects every GameState and the static
     * label styles too.
     */
    public void dispose(){
        skin.dispose();
        font.dispose();
    }

    public boolean isFirstTimeLaunch() {
        return firstTimeLaunch;
    }

    public long getPizzas() {
        return pizzas;
    }

    public long getPizzasPerClic() {
        return pizzasPerClic;
    }

    public long getPizzasPerSec() {
        return pizzasPerSec;
    }

    public long getDollars() {
        return dollars;
    }

    public long getUpgradeSpent() {
        return upgradeSpent;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public long getGoldPizzas() {
        return goldPizzas;
    }

    public int getPrestigeLevel() {
        return prestigeLevel;
    }

    public float getRecipeBarFilled() {
        return recipeBarFilled;
    }

    public float getRecipeBarMult() {
        return recipeBarMult;
    }

    public Upgrade getSelectedPizza(){ return selectedPizza;}

    /**
     * Returns the live array, not a copy.
     */
    public Array<Upgrade> getPizzaList() {
        return pizzaList;
    }

    public Array<ScoreRecord> getUpgradeList() {
        return upgrades;
    }

    public Array<Item> getPowerupList() {
        return powerups;
    }

    public long getPpRp() {
        return ppRp;
    }

    public long getPuRp() {
        return puRp;
    }

    public int getTirages() {
        return tirages;
    }

    public int getClicks() {
        return clicks;
    }

    public int getRecipes() {
        return recipes;
    }

    public int getAds() {
        return ads;
    }

    public int getAutoClickPrice() {
        return autoClickPrice;
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setFirstTimeLaunch(boolean value) {
        firstTimeLaunch = value;
    }

    public void setPizzas(long pizzas) {
        this.pizzas = pizzas;
    }

    public void setPizzasPerSec(long pizzasPerSec) {
        this.pizzasPerSec = pizzasPerSec;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public void setUpgradeSpent(long upgradeSpent) {
        this.upgradeSpent = upgradeSpent;
    }

    /**
     * Checks dollar achievements against the new value. Lowering dollars, as prestige does, never
     * locks one again.
     */
    public void setDollars(long dollars) {
        this.dollars = dollars;
        unlockDollarAchievements(this.getDollars());
    }

    public void setGoldPizzas(long goldPizzas) {
        this.goldPizzas = goldPizzas;
    }

    /**
     * Only prestige calls this, so prestige achievements are checked right after the level rises.
     */
    private void setPrestigeLevel (int prestigeLevel) {
        this.prestigeLevel = prestigeLevel;
        unlockPrestigeAchievements(this.getPrestigeLevel());
    }

    public void setSoundVolume(float soundVolume) {
        this.soundVolume = soundVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void setRecipeBarFilled(float recipeBarFilled) {
        this.recipeBarFilled = recipeBarFilled;
    }

    public void setRecipeBarMult(float recipeBarMult) {
        this.recipeBarMult = recipeBarMult;
    }

    public void setSelectedPizza (Upgrade pizza) {this.selectedPizza = pizza;}

    public void setPpRp(long ppRp) {
        this.ppRp = ppRp;
    }

    public void setPuRp(long puRp) {
        this.puRp = puRp;
    }

    /**
     * Checks tirage achievements against the new count.
     */
    public void setTirages(int tirages) {
        this.tirages = tirages;
        unlockTirageAchievements(this.getTirages());
    }

    /**
     * Skips the check for 0 or a negative value, so resetting clicks to 0 cannot unlock a click
     * achievement that needs 0.
     */
    public void setClicks(int clicks) {
        this.clicks = clicks;
        if (clicks > 0 ) {
        this.unlockClickAchievements(this.getClicks());
        }
    }

    /**
     * tryUnlockBasicPizza increments this, so each basic pizza unlocked also runs the recipe count
     * check.
     */
    public void setRecipes(int recipes) {
        this.recipes = recipes;
        this.unlockRecipeCountAchievements(this.getRecipes());
    }

    public void setAds(int ads) {
        this.ads = ads;
        this.unlockAdAchievements(this.getAds());
    }

    /**
     * True when any achievement is unlocked but not yet accepted. The loop runs to the end without
     * stopping early, which gives the same answer.
     */
    public boolean hasUnclaimedAchievement() {
        boolean a = false;
        for(Achievement achievement:this.getAchievements()) {
            if (achievement.isUnlocked() && !achievement.isAccepted()) {
                a = true;
            }
        }
        return a;
    }

    /**
     * Unlocks every locked entry whose needed is at most the value, so one jump can unlock several
     * at once. For example, with thresholds 10, 50 and 100, a value of 60 unlocks the first two.
     * The flags rise only when something new unlocks.
     */
    public void unlockTirageAchievements(long value) {
        for (TirageAchievement tirageAchievement:tirageAchievements) {
            if (!tirageAchievement.isUnlocked() && value >= tirageAchievement.getNeeded()) {
                tirageAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    /**
     * Follows the same threshold rule as the other unlock checks.
     */
    public void unlockRecipeCountAchievements(long value) {
        for (RecipeCountAchievement recipeCountAchievement:recipeCountAchievements) {
            if (!recipeCountAchievement.isUnlocked() && value >= recipeCountAchievement.getNeeded()) {
                recipeCountAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    public void unlockAdAchievements(long value) {
        for (AdAchievement adAchievement:adAchievements) {
            if (!adAchievement.isUnlocked() && value >= adAchievement.getNeeded()) {
                adAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    /**
     * setClicks calls this only for a positive count.
     */
    public void unlockClickAchievements(long value) {
        for (ClickAchievement clickAchievement:clickAchievements) {
            if (!clickAchievement.isUnlocked() && value >= clickAchievement.getNeeded()) {
                clickAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    public void unlockDollarAchievements(long value) {
        for (DollarAchievement dollarAchievement:dollarAchievements) {
            if (!dollarAchievement.isUnlocked() && value >= dollarAchievement.getNeeded()) {
                dollarAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    public void unlockPrestigeAchievements(long value) {
        for (PrestigeAchievement prestigeAchievement:prestigeAchievements) {
            if (!prestigeAchievement.isUnlocked() && value >= prestigeAchievement.getNeeded()) {
                prestigeAchievement.unlock();
                achievementUnlocked = true;
                achievementsChanged = true;
            }
        }
    }

    /**
     * Acts only while canLevelUp is false, and unlocks at most one pizza: the first locked pizza
     * of rarity 1 in list order.
     */
    public void tryUnlockBasicPizza() {
        // Debloque une pizza basique
        // Defini si a atteint le nombre max de pizzas possible
        if (!canLevelUp) {
            for (Upgrade pizza : pizzaList) {
                if (pizza.getRarity() == 1 && !pizza.isUnlocked()) {
                    pizza.unlock();
                    lastPizza = pizza;
                    pizzaUnlocked = true;
                    pizzasChanged = true;

                    // Counts unlocks toward the bonus. From 0 it goes to 1 with no bonus; from 1
                    // it reaches 2, resets to 0 and sets bonusReady.
                    clicksSinceBonus++;
                    if (clicksSinceBonus >= 2) {
                        clicksSinceBonus = 0;
                        bonusReady = true;
                    }

                    setRecipes(getRecipes()+1);

                    break;
                }
            }
            // pizzaUnlocked is not cleared on entry, so noBasicPizzaLeft is raised only when that
            // flag is still false after the loop, whatever set it earlier.
            if (!pizzaUnlocked) {
                noBasicPizzaLeft = true;
            }
        }
    }
    /**
     * Picks the largest divisor the value reaches and rounds the quotient to one decimal with
     * Math.round(x*10)/10. For example, 1234567 gives 1.234567, then 12.34567, then 12, then 1.2,
     * shown as 1.2m. The suffixes stand for 1e3 K, 1e6 m, 1e9 M, 1e12 B, 1e13 T, 1e14 X, 1e15 aa
     * and 1e16 AA. A whole result still prints its decimal, as in 5000 shown as 5.0K. 999960
     * rounds up to 1000.0K. Values below 1000, negatives included, print as plain digits.
     */
    public String formatNumber(long nombre) {
        String nombreFormate = "0";
        if(nombre / 10000000000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 10000000000000000L) * 10)) / 10 + "AA";}
        else if(nombre / 1000000000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 1000000000000000L) * 10)) / 10 + "aa";}
        else if(nombre / 100000000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 100000000000000L) * 10)) / 10 + "X";}
        else if (nombre / 10000000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 10000000000000L) * 10)) / 10 + "T";}
        else if (nombre / 1000000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 1000000000000L) * 10)) / 10 + "B";}
        else if (nombre / 1000000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 1000000000L) * 10)) / 10 + "M";}
        else if (nombre / 1000000L >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 1000000) * 10)) / 10 + "m";}
        else if (nombre / 1000 >= 1) {nombreFormate = (double)(Math.round(((double)nombre / (double) 1000) * 10)) / 10 + "K";}
        else{nombreFormate = nombre + "";}

        return nombreFormate;
    }

    /**
     * Gathers every locked pizza of rarity 2, then gives each, in list order, an independent
     * chance of dropRate percent against a uniform draw in [0, 100). The first pizza that succeeds
     * wins, so earlier entries are favored. A dropRate of 25 succeeds when the draw is below 25,
     * about one time in four.
     */
    public void rollPizzaUnlock() {
        // Debloque une pizza rare
        Array<Upgrade> rarePizzas = new Array<>();
        for (Upgrade pizza : pizzaList) {
            if (pizza.getRarity() == 2 && !pizza.isUnlocked()) {
                rarePizzas.add(pizza);
            }
        }
        Random r = new Random();
        for (Upgrade pizza:rarePizzas) {
            if (pizza.getDropRate() > r.nextDouble()*100) {
                pizza.unlock();
                lastPizza = pizza;
                pizzaUnlocked = true;
                pizzasChanged = true;
                return;
            }
        }
        if (!pizzaUnlocked && rarePizzas.size > 0) {
            // The draw repeats by recursion while pizzaUnlocked is false and a rare pizza is left
            // to win. This method sets the flag but never clears it, so a true flag left over
            // from an earlier unlock ends the roll without a retry.
            rollPizzaUnlock();
        }
    }
    /**
     * Works like rollPizzaUnlock, but for upgrades of rarity 2.
     */
    public void rollUpgradeUnlock() {
        // Debloque une upgrade rare
        Array<ScoreRecord> rareUpgrades = new Array<>();
        for (ScoreRecord upgrade : upgrades) {
            if (upgrade.getRarity() == 2 && !upgrade.isUnlocked()) {
                rareUpgrades.add(upgrade);
            }
        }
        Random r = new Random();
        for (ScoreRecord upgrade:rareUpgrades) {
            if (upgrade.getDropRate() > r.nextDouble()*100) {
                upgrade.unlock();
                // Adds the won upgrade's pizzaPerSecond through the static GameScreen.gameData
                // rather than this object, so the rate changes on whatever object that field
                // holds.
                GameScreen.gameData.setPizzasPerSec(GameScreen.gameData.getPizzasPerSec() + upgrade.getPizzaPerSecond());
                lastUpgrade = upgrade;
                upgradeUnlocked = true;
                upgradesChanged = true;
                return;
            }
        }
        // Retries under the same rule as the pizza roll, keyed on upgradeUnlocked instead of
        // pizzaUnlocked.
        if (!upgradeUnlocked && rareUpgrades.size > 0) {
            rollUpgradeUnlock();
        }
    }

    /**
     * The order matters: the level rises first so prestige achievements are checked, and the gold
     * pizza reward reads pizzas before resetAfterPrestige zeroes them.
     */
    public void prestige () {
        // Sauvegarde le niv de prestige
        setPrestigeLevel(getPrestigeLevel() + 1);

        // Sauvegarde le nombre de GoldPizzas
        this.setGoldPizzas((this.getGoldPizzas() + 100) + Math.round(((double) getPizzas() * 0.000005)));
        this.resetAfterPrestige();
    }

    /**
     * Keeps prestige level, gold pizzas, diamonds, achievements, the tap, recipe, tirage and ad
     * counters, and every unlock of rarity-2 pizzas and of upgrades.
     */
    private void resetAfterPrestige() {
        // Lock every basic pizza except the first one
        int b = 0;
        // The first rarity-1 pizza in list order is only skipped, not unlocked, so it keeps
        // whatever state it had.
        for (Upgrade pizza :pizzaList) {
            if (pizza.getRarity() == 1) {
                if (b > 0) {
                    pizza.lock();
                } else {
                    b++;
                }
            }
        }
        // Resets each upgrade's bought count, price and rate from the bundled table.
        loadUpgradePrices();

        restoreInput = true;
        pizzasChanged = true;
        upgradesChanged = true;

        // The list's first entry becomes selected, whether or not it is the basic pizza kept
        // above.
        selectedPizza = pizzaList.get(0);

        // Reset les stats
        setDollars(0);
        setPizzas(0);
        setRecipeBarMult(1);
        setRecipeBarFilled(0);
        setPizzasPerSec(0);
    }

    /**
     * Each call starts a new java.util.Timer thread whose first tick runs at once and then repeats
     * every 1000 ms. From 3600 the count is 3599 right away and reaches 0 about 3599 seconds
     * later. Two calls give two timers that both decrement the same field.
     */
    public void startDoubleClicTimer() {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                dbClicTimeRemaining--;
                if(dbClicTimeRemaining == 0) {
                    doubleClicActive = false;
                    // At zero the powerup switches off, the count is set to 1200 for the next
                    // start, and this timer stops.
                    dbClicTimeRemaining = 1200;
                    timer.cancel();
                }
            }
        },0,1000);
    }

    /**
     * Works like the double-click timer, but for the doubleFour powerup, ticking every second and
     * resetting to 1200 at zero.
     */
    public void startDoubleFourTimer() {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                dbFourTimeRemaining--;
                if(dbFourTimeRemaining == 0) {
                    doubleFourActive = false;
                    dbFourTimeRemaining = 1200;
                    timer.cancel();
                }
            }
        },0,1000);
    }

    /**
     * Ticks every 100 ms and sets autoClickStarted on every tick. A count of 3600 lasts about 360
     * seconds; after expiry it is set to 12000 ticks, about 1200 seconds, for the next start.
     */
    public void startAutoClickTimer() {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                autoClickStarted = true;
                autoClicTimeRemaining--;
                if(autoClicTimeRemaining == 0) {
                    autoClicActive = false;
                    autoClicTimeRemaining = 12000;
                    timer.cancel();
                }
            }
        },0,100);
    }
}
