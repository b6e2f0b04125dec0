/*
 * Runs the farm map: it lays out plots and animals, moves the player to a plot cell to play a
 * short tool animation, and builds the plot, seed, animal, shop and storage menus. Most state is
 * static and shared with the menu callback classes: the inventories (seeds, supplies, tools,
 * produce, sellStock), the plot and animal lists, and the current action (actionType, actionArg,
 * selectedCell). enterFarm must run before the per-frame methods, because it fills plots, blocks
 * and selectedCell. Each frame calls update, handleInput and paint. Player requests go to
 * FarmService, and its replies come back through static setters such as setCropState, harvestPlot
 * and finishSell.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.GameMidlet;

public final class FarmScreen extends Screen {
	/**
	 * Lazily created singleton; see getInstance.
	 */
	private static FarmScreen instance;

	/**
	 * Id of the player who owns the farm being shown; it equals GameMidlet.player.id only on the
	 * player's own farm, and many methods branch on that comparison.
	 */
	public static int farmId;

	private String farmName;

	/**
	 * Plot objects in layout order; the index is the one findPlotIndex returns and the one passed
	 * to FarmService.
	 */
	public static Vector plots;

	private static Vector seeds = new Vector();

	private static Vector supplies;

	private static Vector tools = new Vector();

	private static Vector sellStock = new Vector();

	/**
	 * Harvested crop and animal products; crop ids are below 50 and animal product ids are from 50
	 * to 99, matching the split in setInventory.
	 */
	public static Vector produce;

	public static Vector animals = new Vector();

	/**
	 * Feed particles thrown by showFeedMenu that have not landed yet; their count is subtracted
	 * from the feed stock shown and thrown.
	 */
	public static Vector feedItems = new Vector();

	public static Image[] cropImages;

	public static Image[] chickenImages;

	public static Image buyLandImage;

	public static Image coinImage;

	public static SpriteSheet vpSprite;

	public static SpriteSheet igsSprite;

	public static SpriteSheet wgSprite;

	public static SpriteSheet mSprite;

	public static SpriteSheet tcSprite;

	public static SpriteSheet tsSprite;

	public static SpriteSheet cutSprite;

	public static SpriteSheet iBSprite;

	/**
	 * Top-left cells of the plot blocks; each block holds plotsPerBlock cells, blockWidth wide.
	 */
	public GridPoint[] blocks;

	/**
	 * Callbacks queued while stealing with guards present; reset runs them when the farm is left.
	 */
	private Vector pendingActions;

	// Tile ids used for the plot states
	private byte[] plotStates = new byte[] { 0x21, 0x22, 0x23, 0x24, 0x25 };

	/**
	 * Cell in front of the player, or x = -1 when that cell is not plot ground (set in update).
	 */
	public static GridPoint selectedCell;

	/**
	 * Map position the farm owner's name is drawn against in paintFarm.
	 */
	public static GridPoint nameLabelPos;

	/**
	 * Current tool animation, used as a row of frameTable (0 to 4); -1 means no action is running.
	 */
	public static byte actionType = -1;

	/**
	 * Frame picked from frameTable for the running action on each update.
	 */
	public static byte actionFrame;

	/**
	 * Cell the running action applies to; startAction sets it and endAction clears it.
	 */
	private GridPoint targetCell;

	/**
	 * Column into frameTable, cycling 0 to 9 once per update.
	 */
	private int animIndex;

	private static int plotsPerBlock = 12;

	private static int blockWidth = 6;

	/**
	 * Item id applied by the running action, or -1 for a plain till or water, which endAction
	 * applies itself.
	 */
	public static int actionArg = -1;

	/**
	 * Counts updates during an action; it ends the action once it passes 20.
	 */
	private int actionTicks;

	/**
	 * Time of the last farm refresh in milliseconds; update asks for a new one after 300 seconds.
	 */
	public long lastRefreshTime;

	/**
	 * Counts updates between animal status bubbles; one shows after 251 updates.
	 */
	private static int statusTicks = 0;

	// Animation frame for each action type, indexed by the tick counter
	private static final byte[][] frameTable = new byte[][] { { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
			{ 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 }, { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 },
			{ 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 }, { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };

	/**
	 * Fire action offered while the player faces a plot cell.
	 */
	private static Button idleMenu;

	/**
	 * Left soft-key button, which opens the farm main menu.
	 */
	private static Button plotMenu;

	/**
	 * Fire action offered while an animal is held in PlayerRegistry.selectedActor.
	 */
	private static Button carryMenu;

	/**
	 * Indexed by animal kind minus 50, then by growth stage; filled lazily by loadAnimalSprites.
	 */
	public static SpriteSheet[][] animalSprites;

	/**
	 * Width and height before scaling, three rows per kind index 0 to 2 (one per growth stage) and
	 * row 9 for the single sprite of kind index 3.
	 */
	private static byte[][] animalSpriteSizes = { { 13, 13 }, { 15, 14 }, { 19, 18 }, { 29, 22 }, { 32, 25 }, { 37, 28 },
			{ 22, 15 }, { 24, 18 }, { 29, 23 }, { 28, 23 } };

	/**
	 * Time the current action started, in tenths of a second, or -1 before it starts; it also
	 * paces the pose toggling.
	 */
	private long actionStartTime = -1L;

	/**
	 * Set while the player walks toward a tapped plot; cleared on arrival.
	 */
	private boolean walkingToPlot;

	/**
	 * Cursor bobbing counter from 0 to 7.
	 */
	private int cursorFrame = 0;

	public static FarmScreen getInstance() {
		if (instance == null) {
			instance = new FarmScreen();
		}
		return instance;
	}

	public final void refresh() {
		super.refresh();
	}

	/**
	 * Loads the shared farm sprites once; cutSprite is the guard, and releaseImages clears it so
	 * the next call loads again. It also allocates animalSprites, so it must run before
	 * loadAnimalSprites.
	 */
	public static void loadCoreAssets() {
		if (cutSprite != null) {
			return;
		}
		FarmScreen.animalSprites = new SpriteSheet[4][];

		AssetLoader.open("/home.av");
		FarmScreen.buyLandImage = AssetLoader.loadImage("buyLand");
		AssetLoader.close();

		AssetLoader.open("/farm.av");
		FarmScreen.cutSprite = SpriteSheet.load("cut", 24 * Screen.scale, 24 * Screen.scale);
		FarmScreen.vpSprite = SpriteSheet.load("vp", 16 * Screen.scale, 16 * Screen.scale);
		FarmScreen.cropImages = new Image[2];
		FarmScreen.cropImages[0] = AssetLoader.loadImage("w");
		FarmScreen.cropImages[1] = AssetLoader.loadImage("g");
		FarmScreen.wgSprite = SpriteSheet.load("wg", 13 * Screen.scale, 9 * Screen.scale);
		FarmScreen.igsSprite = SpriteSheet.load("igs", 16 * Screen.scale, 16 * Screen.scale);
		AssetLoader.close();
	}

	/**
	 * Loads the chicken, product and coin graphics, and creates the three buttons whose callbacks
	 * get this screen; the left soft key starts as the farm menu.
	 */
	public FarmScreen() {
		AssetLoader.open("/farm.av");
		FarmScreen.chickenImages = new Image[2];
		FarmScreen.chickenImages[0] = AssetLoader.loadImage("oga");
		FarmScreen.chickenImages[1] = AssetLoader.loadImage("tg");
		FarmScreen.tsSprite = SpriteSheet.load("ts", 11 * Screen.scale, 14 * Screen.scale);
		AssetLoader.close();

		idleMenu = new Button("", new PlotCommandAction(this));
		plotMenu = new Button("Menu", new MenuCommandAction(this));
		carryMenu = new Button("", new CarryCommandAction(this));
		leftMenu = plotMenu;

		AssetLoader.open("/farm.av");
		FarmScreen.coinImage = AssetLoader.loadImage("coin");
		FarmScreen.iBSprite = SpriteSheet.load("iB", 9 * Screen.scale, 13 * Screen.scale);
		AssetLoader.close();
	}

	/**
	 * Shows the shared menu command, plus the exit button except while stealing on map 24.
	 */
	public final void showMainMenu() {
		Vector v = new Vector();

		v.addElement(Config.getInstance().menuCommand);

		Button exitButton = new Button("Tho\u00e1t", new ExitFarmAction(this));
		if (!FarmState.stealing || PlayerRegistry.mapId != 24) {
			v.addElement(exitButton);
		}

		Game.menu.show(v, 0);
	}

	protected static void leaveFarm() {
		Game.goBack();
		ScreenManager.getInstance().show(ScreenManager.MAP);
	}

	/**
	 * Empty or non-tilled plots open the plot or seed menu first; on map 25 nothing else happens.
	 * The cell just past the last plot asks FarmService for the land price, ripe plots (stage 5)
	 * are harvested, empty ones open the seed menu and the rest open the plot menu.
	 */
	protected final void onTap() {
		int plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
		if (plotIndex < plots.size()) {
			Plot plot = (Plot) plots.elementAt(plotIndex);
			if (plot.cropId == -1 && plot.tile != plotStates[1]) {
				showPlotMenu(plot);
				return;
			}

			if (plot.cropId == -1 && plot.tile == plotStates[1]) {
				showSeedMenu();
				return;
			}
		}

		if (PlayerRegistry.mapId == 25) {
			return;
		}

		plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
		int count = plots.size();
		// The cell right after the last plot is land for sale
		if (plotIndex - count == 0) {
			Game.showMessage("\u0110ang l\u1ea5y gi\u00e1 \u00f4 \u0111\u1ea5t.");
			FarmService.getInstance().requestLandPrice(FarmScreen.farmId);
		}
		if (plotIndex >= count) {
			return;
		}
		Plot plot = (Plot) plots.elementAt(plotIndex);
		if (plot.cropId == -1) {
			showSeedMenu();
			return;
		}
		if (plot.stage == 5) {
			plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
			Plot ripePlot = (Plot) plots.elementAt(plotIndex);
			// On another player's farm a ripe plot can be taken once: stolen is set to 20, and a
			// second try only shows a message.
			if (GameMidlet.player.id != FarmScreen.farmId) {
				FarmState.stealing = true;
				if (ripePlot.stolen >= 20) {
					Game.showMessage("\u0110\u1eebng tham lam qu\u00e1.");
					return;
				}
				ripePlot.stolen = 20;
				Game.addFloatingText("\u0103n tr\u1ed9m", ripePlot.tileX * PlayerRegistry.tileSize + 11,
						ripePlot.tileY * PlayerRegistry.tileSize, -1, 1, -1);
				// With guards present the harvest is queued and sent only when reset runs it.
				if (FarmState.guardCount > 0) {
					if (pendingActions == null) {
						pendingActions = new Vector();
					}
					pendingActions.addElement(new DelayedHarvestAction(this, plotIndex));
					return;
				}
			}
			FarmService.getInstance().harvest(FarmScreen.farmId, plotIndex);
			return;
		}
		showPlotMenu(plot);
	}

	/**
	 * Each button shows the seed name and count, for example "name(3)", and plants seed i through
	 * PlantSeedAction.
	 */
	private void showSeedMenu() {
		if (seeds.size() == 0) {
			Game.showMessage("Kho \u0111\u00e3 h\u1ebft gi\u1ed1ng.");
			return;
		}

		Vector buttons = new Vector();
		int count = seeds.size();
		for (int i = 0; i < count; i++) {
			RecordSlot r = (RecordSlot) seeds.elementAt(i);
			buttons.addElement(new SeedButton(this, new StringBuffer(String.valueOf(r.name)).append("(")
					.append(r.count).append(")").toString(), new PlantSeedAction(this, i), r));
		}
		Game.menu.show(buttons, Game.popupX, Game.screenHeight - PlayerRegistry.tileSize * Screen.scale - 10,
				PlayerRegistry.tileSize * Screen.scale, PlayerRegistry.tileSize * Screen.scale);
	}

	/**
	 * Offers coin and gold choices with the given message, plus the close command.
	 */
	public final void showItemMenu(String msg) {
		Vector v = new Vector();

		v.addElement(new Button("xu", new CoinChoiceAction(this)));
		v.addElement(new Button("l\u01b0\u1ee3ng", new GoldChoiceAction(this)));
		v.addElement(Game.closeCommand);
		Game.showOptions(msg, v);
	}

	/**
	 * Tilling is offered on the own farm, or on another farm only when the plot is empty or
	 * finished (stage 6 or more). Watering is always offered. Supplies 101 to 103 and tools whose
	 * target is 0 appear only while a crop is still growing.
	 */
	private void showPlotMenu(Plot plot) {
		Vector buttons = new Vector();

		WaterButton actWater = new WaterButton(this, "T\u01b0\u1edbi n\u01b0\u1edbc", new WaterAction(this));

		if (FarmScreen.farmId == GameMidlet.player.id || plot.cropId == -1 || plot.stage >= 6) {
			buttons.addElement(new TillButton(this, "L\u00e0m \u0111\u1ea5t", new TillAction(this, plot)));
		}

		buttons.addElement(actWater);
		// If a plant is spawned and still growing
		if (plot.cropId != -1 && plot.stage < 6) {
			for (int i = 0; i < 3; i++) {
				RecordSlot supply = RecordSlot.findById(supplies, i + 101);
				if (supply == null) {
					continue;
				}

				String txt = new StringBuffer(String.valueOf(supply.name)).append("(")
						.append(supply.count).append(")").toString();
				buttons.addElement(new SupplyButton(this, txt, new SupplyAction(this, supply, i), i));
			}

			for (int i = 0; i < tools.size(); i++) {
				RecordSlot tool = (RecordSlot) tools.elementAt(i);
				ItemInfo it = FarmScreen.findItem(tool.id);
				if (it.target != 0) {
					continue;
				}
				String txt = new StringBuffer(String.valueOf(it.name)).append("(")
						.append(tool.count).append(")").toString();
				buttons.addElement(new PlotToolButton(this, txt, new PlotToolAction(this, tool), it));
			}
		}
		Game.menu.show(buttons, Game.popupX, Game.screenHeight - PlayerRegistry.tileSize * Screen.scale - 10,
				PlayerRegistry.tileSize * Screen.scale, PlayerRegistry.tileSize * Screen.scale);
	}

	/**
	 * Applies a supply or tool to the animal held in selectedActor. Item 104 is refused at full
	 * stamina (100); items 105 and 106 need the matching sick flag (index id minus 105), cure the
	 * animal and animate. Other items animate only when their actionType is 4. The used slot is
	 * removed from both supplies and tools when its count reaches 0.
	 */
	protected final void useItem(RecordSlot r) {
		if (PlayerRegistry.selectedActor == null) {
			return;
		}
		Animal animal = Animal.find(animals, ((Flip) PlayerRegistry.selectedActor).id);
		switch (r.id) {
		case 104:
			if (animal.stamina == 100) {
				Game.showMessage("Kh\u00f4ng c\u1ea7n thu\u1ed1c b\u1ed5");
				return;
			}
			break;
		case 105:
		case 106:
			if (!animal.sick[r.id - 105]) {
				Game.showMessage("Kh\u00f4ng c\u00f3 b\u1ec7nh");
				return;
			}
			animal.cure();
			startAction((byte) 4, -1);
			break;
		default:
			ItemInfo it = findItem(r.id);
			if (it.actionType == 4) {
				startAction((byte) 4, r.id);
				break;
			}
			break;
		}

		FarmService.getInstance().useItem(FarmScreen.farmId, ((Flip) PlayerRegistry.selectedActor).id, r.id);

		r.count--;
		if (r.count <= 0) {
			supplies.removeElement(r);
			tools.removeElement(r);
		}
	}

	/**
	 * Applies an item to the plot under selectedCell. With no slot given, supply id i is looked
	 * up: 102 needs pests, 103 needs weeds and 101 needs fertilizer below 100, each checked before
	 * any animation. A given tool slot animates with its actionType and is sent at once; its count
	 * is lowered later by setCropState.
	 */
	protected final void applyItem(int i, RecordSlot r) {
		int plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
		if (plotIndex >= plots.size() || supplies.size() == 0 && tools.size() == 0) {
			return;
		}

		if (r == null) {
			RecordSlot r2 = RecordSlot.findById(supplies, i);
			if (r2.count > 0) {
				Plot plot = (Plot) plots.elementAt(plotIndex);

				if (r2.id == 102) {
					if (!plot.hasPests) {
						Game.showMessage("Kh\u00f4ng c\u00f3 s\u00e2u.");
						return;
					}
					startAction((byte) 3, -1);
				}
				if (r2.id == 103) {
					if (!plot.hasWeeds) {
						Game.showMessage("Kh\u00f4ng c\u00f3 c\u1ecf.");
						return;
					}
					startAction((byte) 3, -1);
				}

				if (r2.id == 101) {
					if (plot.fertilizer >= 100) {
						Game.showMessage("C\u00e2y \u0111\u00e3 \u0111\u1ee7 ph\u00e2n.");
						return;
					}
					// Resets the refresh timer, which delays the next automatic refresh by 300
					// seconds.
					lastRefreshTime = System.currentTimeMillis();
					startAction((byte) 2, -1);
				}
				FarmService.getInstance().useItem(FarmScreen.farmId, plotIndex, r2.id);

				r2.count--;
				if (r2.count <= 0) {
					supplies.removeElement(r2);
				}
			}

		} else {
			ItemInfo itemInfo = findItem(r.id);
			startAction(itemInfo.actionType, itemInfo.id);
			FarmService.getInstance().useItem(FarmScreen.farmId, plotIndex, itemInfo.id);
		}
	}

	/**
	 * Floats the signed difference above the plot; for example 60 to 100 shows "+40" and 100 to 70
	 * shows "-30", the minus coming from the number itself.
	 */
	public static void showValueChange(int oldValue, int newValue, Plot p) {
		if (oldValue == newValue) {
			return;
		}

		String sign = "";
		if (newValue - oldValue > 0) {
			sign = "+";
		}

		Game.addFloatingText(sign + (newValue - oldValue),
				p.tileX * PlayerRegistry.tileSize + PlayerRegistry.tileSize / 2,
				p.tileY * PlayerRegistry.tileSize - PlayerRegistry.tileSize / 2, -1, 0, -1);
	}

	/**
	 * Applies a confirmed item use to a plot: 101 sets fertilizer and shows the change, 102 clears
	 * pests and 103 clears weeds. Ids above 110 are tools, whose count drops here rather than in
	 * applyItem.
	 */
	public static void setCropState(int index, int itemId, byte value) {
		Plot p = (Plot) plots.elementAt(index);

		switch (itemId) {
		case 101:
			FarmScreen.showValueChange(p.fertilizer, value, p);
			p.fertilizer = value;
			break;
		case 102:
			p.hasPests = false;
			break;
		case 103:
			p.hasWeeds = false;
			break;
		default:
			break;
		}

		if (itemId > 110) {
			RecordSlot r = RecordSlot.findById(tools, itemId);
			r.count--;
			if (r.count <= 0) {
				tools.removeElement(r);
			}
		}
	}

	/**
	 * Applies a confirmed animal item: 104 sets stamina and floats the change, and 105 or 106
	 * clears sick flag 0 or 1. An unknown uid is ignored.
	 */
	public static void setAnimalStat(int uid, int stat, byte value) {
		Animal a = Animal.find(animals, uid);
		if (a == null) {
			return;
		}

		switch (stat) {
		case 104:
			if (a.stamina != value) {
				String sign = "";
				if (value - a.stamina > 0) {
					sign = "+";
				}
				Game.addFloatingText(sign + (value - a.stamina),
						a.x, a.y - 30, -1, 0, -1);
			}
			a.stamina = value;
			break;

		case 105:
		case 106:
			a.sick[stat - 105] = false;
			break;
		}
	}

	/**
	 * Scans every block's 12 cells, 6 per row over 2 rows. For example, a block 1 at (10,4) and
	 * cell (12,5) give bj = 8 and index 12 + 8 = 20. Cells outside all blocks give -1.
	 */
	private int findPlotIndex(int x, int y) {
		for (int i = 0; i < this.blocks.length; i++) {
			for (int bj = 0; bj < plotsPerBlock; bj++) {
				int t1 = this.blocks[i].x + bj % blockWidth;
				int t2 = this.blocks[i].y + bj / blockWidth;

				if (x == t1 && y == t2) {
					return i * plotsPerBlock + bj;
				}
			}
		}
		return -1;
	}

	/**
	 * Stops walking and sends the player toward the action cell: the held animal's cell for type
	 * 4, otherwise selectedCell. targetY is the cell's vertical centre, and targetX is the cell's
	 * right edge when facing left or its left edge otherwise. For cell (3,2) that is y = 2.5 tiles
	 * and x = 4 or 3 tiles.
	 */
	private void startAction(byte type, int itemId) {
		FarmScreen.actionArg = itemId;
		FarmScreen.actionType = type;
		GameMidlet.player.walkState = -1;
		GameMidlet.player.pathX = -1;
		GameMidlet.player.pathY = -1;

		if (FarmScreen.actionType == 4) {
			targetCell = new GridPoint(PlayerRegistry.selectedActor.x / PlayerRegistry.tileSize,
					PlayerRegistry.selectedActor.y / PlayerRegistry.tileSize);
		} else {
			targetCell = new GridPoint(FarmScreen.selectedCell.x, FarmScreen.selectedCell.y);
		}

		GameMidlet.player.targetY = targetCell.y * PlayerRegistry.tileSize + PlayerRegistry.tileSize / 2;
		if (GameMidlet.player.direction == Flip.LEFT) {
			GameMidlet.player.targetX = targetCell.x * PlayerRegistry.tileSize + PlayerRegistry.tileSize;
		} else {
			GameMidlet.player.targetX = targetCell.x * PlayerRegistry.tileSize;
		}
	}

	/**
	 * Advances the action animation, refreshes map 24 every 300 seconds, updates the world and
	 * picks the fire action. It then starts and paces actions, and every 251 updates shows one
	 * animal's problems in a bubble.
	 */
	public final void update() {
		this.animIndex++;
		if (this.animIndex >= 10) {
			this.animIndex = 0;
		}
		if (FarmScreen.actionType != -1) {
			FarmScreen.actionFrame = frameTable[FarmScreen.actionType][this.animIndex];

			this.actionTicks++;

			// After 21 updates of an action, endAction applies and clears it.
			if (this.actionTicks > 20) {
				this.actionTicks = 0;
				endAction();
			}
		}
		// Refresh the farm from the server every five minutes
		if (PlayerRegistry.mapId != 24) {
			// Do nothing
		} else {
			if ((System.currentTimeMillis() - this.lastRefreshTime) / 1000L > 300L) {
				this.lastRefreshTime = System.currentTimeMillis();
				FarmScreen.refreshFarm(FarmScreen.farmId);
			}
		}
		Game.world.update();
		// Off map 25 the cell 23 pixels ahead of the player is tested; ground tile 51 marks plot
		// block cells (enterFarm sets it). The index may equal plots.size(), so the land-for-sale
		// cell is also selectable.
		if (PlayerRegistry.mapId != 25) {

			// The cell in front of the player
			int x;
			if (GameMidlet.player.direction == Flip.LEFT) {
				x = (GameMidlet.player.x - 23) / PlayerRegistry.tileSize;
			} else {
				x = (GameMidlet.player.x + 23) / PlayerRegistry.tileSize;
			}
			int y = GameMidlet.player.y / PlayerRegistry.tileSize;
			int groundTile = PlayerRegistry.groundTiles[y * PlayerRegistry.mapWidth + x];
			int plotIndex = findPlotIndex(x, y);
			if (groundTile == 51 && plotIndex <= plots.size()) {
				FarmScreen.selectedCell.x = x;
				FarmScreen.selectedCell.y = y;
				// While tilling (0) or watering (1) runs, no plot action is offered.
				if (FarmScreen.actionType != 0 && FarmScreen.actionType != 1) {
					fireAction = idleMenu;
				} else {
					fireAction = null;
				}
			} else {
				if (fireAction == idleMenu) {
					fireAction = null;
				}
				FarmScreen.selectedCell.x = -1;
				FarmScreen.selectedCell.y = -1;
			}
			// A held animal takes the fire key when no plot action does, and adds a release
			// command on the right.
			if (PlayerRegistry.selectedActor != null && fireAction == null) {
				if (rightMenu == null) {
					rightMenu = PlayerRegistry.releaseCommand;
				}
				fireAction = carryMenu;
			}
			if (PlayerRegistry.selectedActor == null && fireAction == carryMenu) {
				fireAction = null;
				rightMenu = null;
			}
		}

		// Starts the action only once the player stops (pose 0). Type 4 forces plotIndex to 0 so
		// animal actions go on without a plot. The player then faces the target. Without a plot
		// the action ends at once; otherwise a swing effect of kind -2 is added, which endAction
		// removes.
		if (FarmScreen.actionType != -1 && this.actionStartTime == -1L && GameMidlet.player.pose == 0) {
			this.actionStartTime = System.currentTimeMillis() / 100L;

			int plotIndex = -1;
			if (targetCell != null) {
				plotIndex = findPlotIndex(targetCell.x, targetCell.y);
			}

			if (FarmScreen.actionType == 4) {
				plotIndex = 0;
			}
			if (targetCell.x * PlayerRegistry.tileSize < GameMidlet.player.x) {
				GameMidlet.player.direction = Flip.LEFT;
			} else {
				GameMidlet.player.direction = 0;
			}
			GameMidlet.player.lastDirection = GameMidlet.player.direction;
			if (plotIndex == -1) {
				endAction();
			} else {
				Effect swing = new Actor(-2, GameMidlet.player.x, GameMidlet.player.y - 5,
						FarmScreen.cutSprite.frameWidth);
				PlayerRegistry.effects.addElement(swing);

				int swingOffset = 0;
				if (FarmScreen.actionType == 0) {
					swingOffset = 5;
					swing.y = GameMidlet.player.y - 8;
				}

				if (GameMidlet.player.direction == 0) {
					swing.x = GameMidlet.player.x + 10 + swingOffset;
				} else {
					swing.x = GameMidlet.player.x - 10 - swingOffset;
				}
			}
		}

		// For till, water and fertilize, the pose switches between 6 and 0 whenever more than two
		// tenths of a second have passed.
		if (this.actionStartTime != -1L && (FarmScreen.actionType == 1 || FarmScreen.actionType == 0
				|| FarmScreen.actionType == 2) && System.currentTimeMillis() / 100L - this.actionStartTime > 2L) {
			this.actionStartTime = System.currentTimeMillis() / 100L;

			if (GameMidlet.player.pose == 6) {
				GameMidlet.player.setPose((byte) 0);
			} else {
				GameMidlet.player.setPose((byte) 6);
			}
		}
		if (PlayerRegistry.mapId != 24 || FarmScreen.animals.size() <= 0) {
			return;
		}
		FarmScreen.statusTicks++;
		if (FarmScreen.statusTicks <= 250) {
			return;
		}
		FarmScreen.statusTicks = 0;

		// Show the state of a random animal in a bubble
		int animId = MathUtil.randomIndex(FarmScreen.animals.size());
		Animal t = (Animal) FarmScreen.animals.elementAt(animId);
		String s = "";
		if (t.sick[0]) {
			s = new StringBuffer(String.valueOf(s)).append("B\u1ecb ti\u00eau ch\u1ea3y").toString();
		}
		if (t.sick[1]) {
			if (!s.equals("")) {
				s = new StringBuffer(String.valueOf(s)).append(", ").toString();
			}
			s = new StringBuffer(String.valueOf(s)).append("B\u1ecb c\u00fam").toString();
		}
		if (t.hungry) {
			if (!s.equals("")) {
				s = new StringBuffer(String.valueOf(s)).append(", ").toString();
			}
			s = new StringBuffer(String.valueOf(s)).append("\u0110\u00f3i b\u1ee5ng").toString();
		}
		if (t.stamina < 20) {
			if (!s.equals("")) {
				s = new StringBuffer(String.valueOf(s)).append(", ").toString();
			}
			s = new StringBuffer(String.valueOf(s)).append("M\u1ec7t qu\u00e1").toString();
		}
		if (!s.equals("")) {
			t.bubble = new Bubble(25, s);
			t.bubble.setPosition(t.x, t.y - 45);
		}
	}

	/**
	 * Removes swing effects (kind -2), then finds the plot whose tile matches targetCell. Plain
	 * actions (actionArg -1) take effect here: till sets tile state 1, stage 0 and clears the
	 * crop, telling FarmService when a crop was there; water sets tile state 4, clears dry and
	 * sends item 100. Both branches leave actionType at -1 and the player idle.
	 */
	private void endAction() {
		for (int i = 0; i < PlayerRegistry.effects.size(); i++) {
			Actor p = (Actor) PlayerRegistry.effects.elementAt(i);
			if (p.kind == -2) {
				PlayerRegistry.effects.removeElementAt(i);
				if (i > 0) {
					i--;
				}
			}
		}
		this.actionStartTime = -1L;
		int plotIndex = -1;
		if (targetCell != null) {
			int count = plots.size();
			for (int i = 0; i < count; i++) {
				Plot p = (Plot) plots.elementAt(i);
				if (p.tileX == targetCell.x && p.tileY == targetCell.y) {
					plotIndex = i;
					break;
				}
			}
		}

		if (plotIndex == -1) {
			FarmScreen.actionType = -1;
			GameMidlet.player.pose = 0;
			GameMidlet.player.walkState = 0;
		} else {
			if (FarmScreen.actionArg == -1) {
				Plot p = (Plot) plots.elementAt(plotIndex);
				switch (FarmScreen.actionType) {
				case 0:
					p.tile = plotStates[1];
					p.stage = 0;
					PlayerRegistry.tiles[p.tileY * PlayerRegistry.mapWidth + p.tileX] = p.tile;
					if (p.cropId != -1) {
						FarmService.getInstance().plant(FarmScreen.farmId, plotIndex, -1);
					}
					p.cropId = -1;
					break;

				case 1:
					p.tile = plotStates[4];
					p.dry = false;
					PlayerRegistry.tiles[p.tileY * PlayerRegistry.mapWidth + p.tileX] = p.tile;
					FarmService.getInstance().useItem(FarmScreen.farmId, plotIndex, 100);
					break;
				}
			}
			FarmScreen.actionArg = -1;
			targetCell = null;

			FarmScreen.actionType = -1;
			GameMidlet.player.walkState = 0;
			GameMidlet.player.pose = 0;
		}

	}

	/**
	 * A tap on the selected cell runs its fire action. A tap on other plot ground moves pointerX
	 * one tile left, copies it into dragX and marks walkingToPlot until the player stops on
	 * target. Key 5 on map 24 opens the left menu when no fire action is set. Walking advances
	 * only while no action runs.
	 */
	public final void handleInput() {
		if (Game.canvas.hasPointerEvents()) {
			if (walkingToPlot) {
				if (GameMidlet.player.walkState == 0) {
					if (GameMidlet.player.x == GameMidlet.player.targetX
							&& GameMidlet.player.y == GameMidlet.player.targetY) {
						walkingToPlot = false;
						GameMidlet.player.direction = 0;
					}
				}
			}
			if (Game.tapped) {
				int ptrX = Game.pointerX + Viewport.x;
				int ptrY = Game.pointerY + Viewport.y;
				int scale = PlayerRegistry.tileSize * Screen.scale;
				if (fireAction != null && FarmScreen.selectedCell != null
						&& ptrX / scale == FarmScreen.selectedCell.x && ptrY / scale == FarmScreen.selectedCell.y) {
					fireAction.onClick.execute();
				} else {
					int groundTile = PlayerRegistry.groundTiles[ptrY / scale * PlayerRegistry.mapWidth + ptrX / scale];
					if (groundTile == 51) {
						// Walk to the tapped plot
						Game.dragX = Game.pointerX -= PlayerRegistry.tileSize;
						walkingToPlot = true;
					}
				}
			}
		}
		if (Game.keyPressed[5]) {
			if (PlayerRegistry.mapId == 24 && leftMenu != null && fireAction == null) {
				leftMenu.onClick.execute();
			}
		}

		super.handleInput();
		Game.world.handleInput();

		if (FarmScreen.actionType == -1) {
			GameMidlet.player.updateWalk();
		}
	}

	public final void paint(Graphics g) {
		paintFarm(g);
		super.paint(g);
	}

	/**
	 * Draws the ground, the objects, then on map 24 the bobbing cursor over the selected cell and
	 * the owner's name, then the shared overlays.
	 */
	public final void paintFarm(Graphics g) {
		Game.world.paintGround(g);

		Game.world.paintObjects(g);

		if (FarmScreen.selectedCell == null || FarmScreen.selectedCell.x == -1) {
			// Do nothing
		} else if (PlayerRegistry.mapId != 24) {
			// Do nothing
		} else {
			// cursorFrame runs 0 to 7, so the cursor drops cursorFrame / 2 pixels (0 to 3) before
			// jumping back.
			if (cursorFrame >= 8) {
				cursorFrame = 0;
			}
			g.drawImage(Config.cursorImage,
					(FarmScreen.selectedCell.x * PlayerRegistry.tileSize + PlayerRegistry.tileSize / 2) * Screen.scale,
					(FarmScreen.selectedCell.y * PlayerRegistry.tileSize - 4 + cursorFrame / 2) * Screen.scale,
					Graphics.HCENTER | Graphics.VCENTER);
			cursorFrame++;
		}
		if (PlayerRegistry.mapId != 24) {
			// Do nothing
		} else {
			Game.font.drawString(g, this.farmName, (FarmScreen.nameLabelPos.x + 26) * Screen.scale,
					(FarmScreen.nameLabelPos.y - 14) * Screen.scale + (Screen.scale - 1) * 7, 2);
		}

		Game.paintOverlay(g);
		PlayerRegistry.paintOverlay(g);
	}

	/**
	 * Replaces the inventories with the given lists and fills in names and prices. Seeds take crop
	 * names. Produce below 50 takes crop prices, and 50 to 99 takes animal product prices, with
	 * names only for 50 and 51. Supplies take supplyNames[id - 101] when that index exists.
	 */
	public static void setInventory(Vector s, Vector p, Vector sp, Vector t, Vector ss) {
		FarmScreen.seeds = s;

		int count = s.size();
		for (int i = 0; i < count; i++) {
			RecordSlot r = (RecordSlot) FarmScreen.seeds.elementAt(i);
			CropInfo c = GameData.findCrop(r.id);
			if (c == null) {
				continue;
			}
			r.name = c.name;
		}

		FarmScreen.produce = p;

		int count2 = p.size();
		for (int j = 0; j < count2; j++) {
			RecordSlot slot = (RecordSlot) produce.elementAt(j);
			if (slot.id < 50) {
				slot.prices[0] = GameData.findCrop(slot.id).sellPrice;
				slot.name = GameData.findCrop(slot.id).name;
			} else if (slot.id < 100) {
				slot.prices[0] = GameData.getAnimalType(slot.id).productPrice;
				if (slot.id == 51) {
					slot.name = "S\u1eefa b\u00f2";
				} else if (slot.id == 50) {
					slot.name = "Tr\u1ee9ng g\u00e0";
				}
			}
		}
		FarmScreen.supplies = sp;

		int count3 = sp.size();
		for (int k = 0; k < count3; k++) {
			RecordSlot supply = (RecordSlot) FarmScreen.supplies.elementAt(k);
			if (supply.id - 101 < Texts.supplyNames.length) {
				supply.name = Texts.supplyNames[supply.id - 101];
			}
		}
		FarmScreen.tools = t;
		FarmScreen.sellStock = ss;
	}

	/**
	 * Linear search of GameData.items by id; null when absent.
	 */
	public static ItemInfo findItem(int id) {
		for (int i = 0; i < GameData.items.size(); i++) {
			ItemInfo r = (ItemInfo) GameData.items.elementAt(i);
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Sets money[type] to the new balance, then adds the slot to its list by id. 111 and up go to
	 * tools, 101 to 110 to supplies and below 50 to seeds, adding to an existing slot's count when
	 * one is found. Ids 50 to 100 are not stored, and an empty slot only updates money.
	 */
	public static void addToInventory(RecordSlot r, int amount, byte type) {
		GameMidlet.player.money[type] = amount;

		if (r.count <= 0) {
			return;
		}
		if (r.id >= 111) {
			RecordSlot r2 = RecordSlot.findById(FarmScreen.tools, r.id);
			if (r2 != null) {
				r2.count += r.count;
				return;
			}
			r.name = findItem(r.id).name;
			FarmScreen.tools.addElement(r);
			return;
		}

		if (r.id > 100) {
			RecordSlot r2 = RecordSlot.findById(FarmScreen.supplies, r.id);
			if (r2 != null) {
				r2.count += r.count;
				return;
			}

			if (r.id - 101 < Texts.supplyNames.length) {
				r.name = Texts.supplyNames[r.id - 101];
			}

			FarmScreen.supplies.addElement(r);
			return;
		}

		if (r.id < 50) {
			RecordSlot r2 = RecordSlot.findById(FarmScreen.seeds, r.id);
			if (r2 != null) {
				r2.count += r.count;
			} else {
				FarmScreen.seeds.addElement(r);
				r.name = GameData.findCrop(r.id).name;
			}
			if (FarmScreen.seeds.size() == 0) {
				FarmScreen.seeds.addElement(r);
			}
		}
	}

	/**
	 * farmer -1 aborts with a message. Visiting another farm takes the name from PlayerList and
	 * clears thrown feed. Plots are always replaced, while animals are only taken from newAnimals
	 * when arriving from another map with none loaded. Coming from another map also resets the
	 * selection and action, allocates four blocks, loads world 25 and adds the animals as actors.
	 * It then removes old plot, marker and kind >= 100 effects and lays the plots out again.
	 */
	public final void enterFarm(int farmer, Vector newPlots, Vector newAnimals) {
		Player other = null;
		if (farmer == -1) {
			Game.showMessage("N\u00f4ng tr\u1ea1i \u0111ang c\u00f3 ng\u01b0\u1eddi.");
			return;
		}
		FarmScreen.farmId = farmer;
		FarmState.visiting = false;
		if (farmer != GameMidlet.player.id) {
			other = PlayerList.find(farmer);
			if (other == null) {
				Game.showMessage("Kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c n\u00f4ng tr\u1ea1i.");
				return;
			}
			if (other.name == null) {
				other.loadName(other.nameKey);
			}
			this.farmName = other.name;
			feedItems.removeAllElements();
		} else {
			this.farmName = GameMidlet.player.name;
		}
		FarmScreen.plots = newPlots;
		if (PlayerRegistry.mapId != 24 && FarmScreen.animals.size() == 0) {
			FarmScreen.animals = newAnimals;
		}
		loadAnimalSprites();
		if (PlayerRegistry.mapId != 24) {
			FarmScreen.selectedCell = new GridPoint();

			FarmScreen.actionType = -1;

			actionTicks = 0;

			blocks = new GridPoint[4];

			Game.world.load(25);
			int mc = FarmScreen.animals.size();
			for (int i = 0; i < mc; i++) {
				Animal a = (Animal) FarmScreen.animals.elementAt(i);
				PlayerRegistry.actors.addElement(a);
			}

			Game.refreshScreen();
		}

		for (int i = 0; i < PlayerRegistry.effects.size(); i++) {
			Actor p = (Actor) PlayerRegistry.effects.elementAt(i);

			// removeElement followed by i-- keeps the scan from skipping the element that moves
			// into slot i.
			if (p.kind >= 100 || p.kind == -3 || p instanceof Plot) {
				PlayerRegistry.effects.removeElement(p);
				i--;
			}
		}
		// Lay the plots out block by block; the first free cell gets the land-for-sale marker
		int k = 0;
		// With 14 plots, block 0 holds plots 0 to 11, block 1 cells 0 and 1 hold plots 12 and 13,
		// and cell 2 (index 14) gets the buy-land marker. Each cell gets ground tile 51 first.
		// Empty cells get tile 4, but the first one already showing plotStates[0] ends the whole
		// layout.
		blockLoop: while (true) {
			if (k >= this.blocks.length) {
				try {
					PlayerRegistry.sortByDepth(PlayerRegistry.effects);
				} catch (Exception e) {
				}
				break;
			}

			for (int j = 0; j < plotsPerBlock; j++) {
				int t1 = this.blocks[k].x + j % blockWidth;
				int t2 = this.blocks[k].y + j / blockWidth;
				PlayerRegistry.setGroundTile(t1, t2, (byte) 51);

				if (k * plotsPerBlock + j < FarmScreen.plots.size()) {
					Plot p = (Plot) FarmScreen.plots.elementAt(k * plotsPerBlock + j);
					p.tileX = t1;
					p.tileY = t2;
					// The plot sprite is centred horizontally and its y sits 18 pixels into the
					// cell, which sets its depth order.
					p.x = t1 * PlayerRegistry.tileSize + PlayerRegistry.tileSize / 2;
					p.y = t2 * PlayerRegistry.tileSize + 18;
					updatePlot(k * plotsPerBlock + j);
					PlayerRegistry.effects.addElement(p);

				} else {
					if (k * plotsPerBlock + j == FarmScreen.plots.size()) {
						PlayerRegistry.effects.addElement(new Actor(
								-3, t1 * PlayerRegistry.tileSize + 20, t2 * PlayerRegistry.tileSize + 20,
								FarmScreen.buyLandImage.getWidth()));

					}

					if (PlayerRegistry.tiles[t2 * PlayerRegistry.mapWidth + t1] == plotStates[0]) {
						PlayerRegistry.sortByDepth(PlayerRegistry.effects);
						break blockLoop;
					}
					PlayerRegistry.tiles[t2 * PlayerRegistry.mapWidth + t1] = 4;
				}

			}

			k++;
		}
		// Resets the refresh timer so the next automatic refresh comes 300 seconds after entry.
		this.lastRefreshTime = System.currentTimeMillis();

		if (Game.currentScreen != this) {
			super.refresh();
		}
	}

	/**
	 * Sets each animal's growth stage from its age: one stage per third of growMinutes in seconds,
	 * capped at 2. For example growMinutes 30 gives 600 per stage, so age 1500 gives stage 2. Age
	 * -1 and kind 53 stay at stage 0. Sprites are loaded only when missing, and the archive is
	 * opened and closed once per animal.
	 */
	public final void loadAnimalSprites() {
		for (int i = 0; i < animals.size(); i++) {
			Animal a = (Animal) animals.elementAt(i);
			ProduceInfo pi = GameData.getAnimalType(a.kind);
			int dur = pi.growMinutes * 60 / 3;
			if (dur > 0) {
				a.growthStage = a.age / dur;
			}
			if (a.growthStage > 2) {
				a.growthStage = 2;
			}
			if (a.age == -1 || a.kind == 53) {
				a.growthStage = 0;
			}
			// Any chicken with products, or any kind-51 cow, raises the shared flag that
			// collectAnimals checks.
			if (a.products > 0) {
				if (a instanceof Chicken) {
					Chicken.hasProduct = 1;
				} else if (a instanceof Cow && a.kind == 51) {
					Cow.hasProduct = 1;
				}
			}
			// Animal kinds start at 50, so kindIdx 0..3 indexes animalSprites (length 4) and rows of
			// three in animalSpriteSizes. Kind 53 has only one sprite, which is row 9.
			int kindIdx = a.kind - 50;
			int stage = a.growthStage;

			AssetLoader.open("/farm.av");
			switch (kindIdx) {
			case 1:
			case 2:
				if (FarmScreen.mSprite == null) {
					FarmScreen.mSprite = SpriteSheet.load("m", 27 * Screen.scale, 17 * Screen.scale);
				}
				break;

			case 3:
				if (FarmScreen.tcSprite == null) {
					FarmScreen.tcSprite = SpriteSheet.load("tc", 13 * Screen.scale, 13 * Screen.scale);
				}
				break;

			default:
				break;
			}

			if (FarmScreen.animalSprites[kindIdx] == null) {
				if (kindIdx == 3) {
					FarmScreen.animalSprites[kindIdx] = new SpriteSheet[1];
				} else {
					FarmScreen.animalSprites[kindIdx] = new SpriteSheet[3];
				}
			}
			// Sprite names join kindIdx and stage as digits, so kind 52 at stage 1 loads "21" with
			// animalSpriteSizes[7].
			if (FarmScreen.animalSprites[kindIdx][stage] == null) {
				FarmScreen.animalSprites[kindIdx][stage] = SpriteSheet.load(
						new StringBuffer(String.valueOf(kindIdx)).append(stage).toString(),
						FarmScreen.animalSpriteSizes[kindIdx * 3 + stage][0] * Screen.scale,
						FarmScreen.animalSpriteSizes[kindIdx * 3 + stage][1] * Screen.scale);

			}
			AssetLoader.close();
		}

	}

	/**
	 * Applied only on map 24 and only when the seed is in stock. The plot restarts as a fresh
	 * crop: stage 0, no weeds or pests, full fertilizer (100), not stolen. One seed is used, and
	 * the slot is removed at 0.
	 */
	public final void plantCrop(int plotIndex, int cropId) {
		if (PlayerRegistry.mapId != 24) {
			return;
		}
		RecordSlot supply = RecordSlot.findById(seeds, cropId);
		if (supply == null) {
			return;
		}

		Plot p = (Plot) plots.elementAt(plotIndex);
		p.cropId = cropId;
		p.tile = plotStates[4];
		PlayerRegistry.tiles[p.tileY * PlayerRegistry.mapWidth + p.tileX] = p.tile;
		p.stage = 0;

		p.hasWeeds = false;
		p.hasPests = false;

		p.growTime = 0;
		p.lastUpdate = 0L;
		p.fertilizer = 100;
		p.stolen = 0;

		supply.count--;
		if (supply.count <= 0) {
			seeds.removeElement(supply);
		}

	}

	/**
	 * Derives the plot's stage and tile: stage = growTime / (growMinutes * 60 / 5), capped at 5.
	 * For growMinutes 10 that is 120 per stage, so growTime 300 gives stage 2 and 700 gives 5.
	 * Stage 6 is set for negative time, for time past growth plus witherMinutes * 60, for stolen
	 * == 100 or for a negative stage. An empty plot gets tile state 2, a dry one 3, otherwise 4.
	 */
	public final void updatePlot(int plotIndex) {
		Plot p = (Plot) plots.elementAt(plotIndex);

		if (p.cropId == -1) {
			p.tile = plotStates[2];
		} else {
			CropInfo c = GameData.findCrop(p.cropId);
			// A crop with growMinutes below 1 would make this divisor 0.
			int state = c.growMinutes * 60 / 5;
			p.stage = p.growTime / state;
			if (p.stage >= 5) {
				p.stage = 5;
			}
			// Withered, already harvested or invalid
			if (p.growTime < 0 || p.growTime - c.growMinutes * 60 > c.witherMinutes * 60 || p.stolen == 100
					|| p.stage < 0) {
				p.stage = 6;
			}

			if (p.dry) {
				p.tile = plotStates[3];
			} else {
				p.tile = plotStates[4];
			}
		}
		PlayerRegistry.tiles[p.tileY * PlayerRegistry.mapWidth + p.tileX] = p.tile;
	}

	/**
	 * On the own farm the plot is marked finished (stage 6, stolen 100), which updatePlot also
	 * reads as finished. A positive amount floats next to the crop's frame 5 image. The amount
	 * goes into the produce slot for the crop id, or into a new slot priced and named from
	 * GameData.
	 */
	public static void harvestPlot(int index, int amount) {
		Plot plot = (Plot) plots.elementAt(index);

		if (farmId == GameMidlet.player.id) {
			plot.stage = 6;
			plot.stolen = 100;
			plot.hasWeeds = false;
			plot.hasPests = false;
		}
		if (amount > 0) {
			CropInfo cropInfo = GameData.findCrop(plot.cropId);
			SpriteFrame frame = Assets.frames[cropInfo.frameIds[5]];
			Game.addFloatingValue(amount, plot.tileX * PlayerRegistry.tileSize + 11,
					plot.tileY * PlayerRegistry.tileSize, -1,
					MathUtil.cropImage(frame.drawX * Screen.scale, frame.drawY * Screen.scale,
							frame.drawW * Screen.scale, frame.drawH * Screen.scale, Assets.getAtlas(frame.imageIndex).image),
					-1);
		}
		RecordSlot rr = RecordSlot.findById(produce, plot.cropId);
		if (rr != null) {
			rr.count += amount;
			return;
		}

		RecordSlot rr2 = new RecordSlot();
		rr2.id = (byte) plot.cropId;
		rr2.count = (byte) amount;
		rr2.prices[0] = GameData.findCrop(plot.cropId).sellPrice;
		rr2.name = GameData.findCrop(plot.cropId).name;
		produce.addElement(rr2);
	}

	/**
	 * Adds the product under the animal's kind and floats the amount at the chicken spot for kind
	 * 50 or the cow spot for kind 51. A non-positive amount does nothing.
	 */
	public static void addAnimalProduce(int animalId, int amount) {
		if (amount <= 0) {
			return;
		}
		Animal animal = Animal.find(animals, animalId);
		ProduceInfo info = GameData.getAnimalType(animal.kind);
		RecordSlot slot = RecordSlot.findById(produce, animal.kind);
		if (slot != null) {
			slot.count += amount;
		} else {
			RecordSlot added = new RecordSlot();
			added.id = animal.kind;
			added.count = amount;
			added.name = info.productName;
			added.prices[0] = info.productPrice;
			produce.addElement(added);
		}
		if (animal.kind == 50) {
			Game.addFloatingValue(amount, Chicken.spot.x, Chicken.spot.y - 25, -1, chickenImages[1], -1);
			return;
		}
		if (animal.kind == 51) {
			Game.addFloatingValue(amount, Cow.spot.x, Cow.spot.y - 25, -1, tsSprite.image, -1);
		}
	}

	/**
	 * p is the new balance for currency newFarmLv, so the message shows old minus new as the price
	 * paid; for example 500 going to 380 shows 120. Other farms' ids are ignored.
	 */
	public static void notifyPlotBought(int islandId, int p, byte newFarmLv) {
		if (islandId != FarmScreen.farmId) {
			return;
		}
		String msg = new StringBuffer(
				String.valueOf("B\u1ea1n \u0111\u00e3 m\u1edf th\u00eam \u00f4 \u0111\u1ea5t m\u1edbi v\u1edbi gi\u00e1: "))
				.append(GameMidlet.player.money[newFarmLv] - p).toString();
		GameMidlet.player.money[newFarmLv] = p;
		Game.showMessage(msg);
	}

	/**
	 * Asks FarmService for the farm's current state.
	 */
	public static void refreshFarm(int id) {
		FarmService.getInstance().refreshFarm(id);
	}

	/**
	 * Offers the animal type's coin and gold prices, each with its own buy callback.
	 */
	protected final void showBuyDialog(ProduceInfo p) {
		Game.showPriceDialog(p.prices[0], p.prices[1], new BuyAnimalCoinAction(this, p),
				new BuyAnimalGoldAction(this, p), null);
	}

	/**
	 * Builds three shop tabs: every seed and animal type for sale, supplies and tools, and
	 * sellable stock.
	 */
	public final void showBuyMenu() {
		Vector market = new Vector();

		for (int i = 0; i < GameData.seedList.length; i++) {
			market.addElement(new ShopSeedButton(this, "Ch\u1ecdn", new ShopSeedAction(this, i), i));
		}

		int c = GameData.animalTypes.size();
		for (int i = 0; i < c; i++) {
			ProduceInfo pi = (ProduceInfo) GameData.animalTypes.elementAt(i);
			market.addElement(new ShopAnimalButton(this, "Ch\u1ecdn", new ShopAnimalAction(this, pi), i, pi));

		}

		ShopScreen.getInstance().clearTabs();

		ShopScreen.getInstance().setTabs(new String[] { "Gi\u1ed1ng", "V\u1eadt Ph\u1ea9m", "Kho h\u00e0ng" },
				new Vector[] { market, buildSupplyItems(), buildSellItems(), }, null);
	}

	/**
	 * One button per supply name (ids 101 onward), then every item marked forSale that has a coin
	 * or gold price.
	 */
	private Vector buildSupplyItems() {
		Vector itemz = new Vector();
		for (int i = 0; i < Texts.supplyNames.length; i++) {
			int idx = i;
			RecordSlot rt = GameData.findSupply(i + 101);
			itemz.addElement(new ShopSupplyButton(this, "Ch\u1ecdn", new ShopSupplyAction(this, idx), idx, rt));
		}
		// Items on sale that have a price
		for (int i = 0; i < GameData.items.size(); i++) {
			ItemInfo it = (ItemInfo) GameData.items.elementAt(i);
			if (!it.forSale) {
				continue;
			}
			if (it.goldPrice <= 0 && it.coinPrice <= 0) {
				continue;
			}
			itemz.addElement(new ShopToolButton(this, "", new ShopToolAction(this, it), it, i));
		}
		return itemz;
	}

	/**
	 * Each produce slot gets a sell button, followed by the tool slots in sellStock.
	 */
	private Vector buildSellItems() {
		Vector itemz = new Vector();
		int c = produce.size();
		for (int i = 0; i < c; i++) {
			int idx = i;
			RecordSlot rt = (RecordSlot) produce.elementAt(idx);
			itemz.addElement(new SellProduceButton(this, "B\u00e1n", new SellProduceAction(this, rt), rt, idx));
		}

		for (int i = 0; i < sellStock.size(); i++) {
			int idx = i;
			RecordSlot rt = (RecordSlot) sellStock.elementAt(i);
			ItemInfo info = FarmScreen.findItem(rt.id);
			itemz.addElement(new SellToolButton(this, "", new SellToolAction(this, info), info, idx, rt));
		}
		return itemz;
	}

	/**
	 * Only the farm owner may open it; it shows the sellable stock and one button per stored seed,
	 * supply and tool.
	 */
	public final void showStorage() {
		if (GameMidlet.player.id != FarmScreen.farmId) {
			Game.showMessage("Kh\u00f4ng th\u1ec3 v\u00e0o.");
			return;
		}
		Vector itemz = new Vector();

		int c = FarmScreen.seeds.size();
		for (int i = 0; i < c; i++) {
			itemz.addElement(new StoredSeedButton(this, "", new StoredSeedAction(this), i));
		}

		int c2 = FarmScreen.supplies.size();
		for (int i = 0; i < c2; i++) {
			itemz.addElement(new StoredSupplyButton(this, "", new StoredSupplyAction(this), i));
		}

		for (int i = 0; i < FarmScreen.tools.size(); i++) {
			itemz.addElement(new StoredToolButton(this, "", new StoredToolAction(this), i));
		}
		ShopScreen.getInstance().clearTabs();
		ShopScreen.getInstance().setTabs(new String[] { "Kho h\u00e0ng", "Kho Gi\u1ed1ng" },
				new Vector[] { buildSellItems(), itemz }, null);
	}

	/**
	 * Shows a message whose callback, ArrestedAction, runs on this screen.
	 */
	public final void showArrested() {
		Game.showMessage("B\u1ea1n \u0111\u00e3 b\u1ecb b\u1eaft.", new ArrestedAction(this));
	}

	/**
	 * Feed ids are 107 plus index; the count drops here and the use is sent to FarmService only
	 * when stock is left.
	 */
	public static void consumeFeed(int index, int animalId) {
		RecordSlot r = RecordSlot.findById(FarmScreen.supplies, index + 107);
		if (r.count <= 0) {
			return;
		}
		r.count--;
		FarmService.getInstance().useItem(FarmScreen.farmId, animalId, index + 107);
	}

	/**
	 * Feed index 0 is thrown by hand: up to three particles, limited by stock minus feed already
	 * in the air. With 5 in stock and 3 in flight, 2 are thrown. Indexes 1 to 3 ask for
	 * confirmation with feedPrompts[index - 1], and a missing feed slot names supplyNames[index +
	 * 6], which is the same id 107 + index.
	 */
	public final void showFeedMenu(int index) {
		RecordSlot r = RecordSlot.findById(supplies, index + 107);
		if (r == null) {
			Game.showMessage("B\u1ea1n ch\u01b0a mua th\u1ee9c \u0103n cho " + Texts.supplyNames[index + 6]);
			return;
		}

		String text = "";
		switch (index) {
		case 0:
			// Throw up to three pieces of feed in front of the player
			int dir = -1;
			if (GameMidlet.player.direction == 0) {
				dir = 1;
			}
			int cs = feedItems.size();
			if (r.count - cs <= 0) {
				Game.showMessage("H\u1ebft th\u1ee9c \u0103n.");
				return;
			}
			for (int j = 0; j < 3 && j < r.count - cs; j++) {
				Particle p = new Particle(GameMidlet.player.x, GameMidlet.player.y - 40);
				p.height = 2;
				p.width = 2;
				p.velocityY = -(4 + MathUtil.randomIndex(3));
				p.velocityX = dir * (2 + MathUtil.randomIndex(3));
				p.groundY = GameMidlet.player.y - 20 + MathUtil.randomIndex(4) * 5;
				p.onLand = new FeedLandedAction(this, p);
				feedItems.addElement(p);
				PlayerRegistry.particles.addElement(p);
			}
			break;

		case 1:
		case 2:
		case 3:
			text = Texts.feedPrompts[index - 1];
			break;

		default:
			break;
		}
		if (index != 0) {
			Game.confirm(text, new FeedAnimalsAction(this, index));
		}
	}

	/**
	 * Code 0 collects from chickens (kind 50) and code 1 from cows (kind 51), and only when the
	 * shared product flag is set. On the own farm every matching animal with products is
	 * collected. When stealing, only the first is taken, queued in pendingActions if guards are
	 * present.
	 */
	public final void collectAnimals(int animalCode) {
		if (animalCode == 0 && Chicken.hasProduct == 0) {
			return;
		}
		if (animalCode == 1 && Cow.hasProduct == 0) {
			return;
		}

		int size;
		if (GameMidlet.player.id != FarmScreen.farmId) {
			FarmState.stealing = true;
		}

		if (FarmState.stealing) {
			if (pendingActions == null) {
				pendingActions = new Vector();
			}
		}

		size = animals.size();
		for (int i = 0; i < size; i++) {
			Animal a = (Animal) animals.elementAt(i);
			if (a.products <= 0) {
				continue;
			}

			if (animalCode == 0 && a.kind == 50) {
				Chicken.hasProduct = 0;
				if (FarmState.stealing && FarmScreen.farmId != GameMidlet.player.id) {
					Game.addFloatingText("\u0103n tr\u1ed9m", Chicken.spot.x, Chicken.spot.y - 25, -1, 1, -1);
					if (FarmState.guardCount > 0) {
						pendingActions.addElement(new DelayedChickenCollectAction(this, a));
						return;
					}
					FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
					return;
				}
				FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
			}

			if (animalCode == 1 && a.kind == 51) {
				Cow.hasProduct = 0;
				if (FarmState.stealing && FarmScreen.farmId != GameMidlet.player.id) {
					Game.addFloatingText("\u0103n tr\u1ed9m", Cow.spot.x, Cow.spot.y - 25, -1, 1, -1);
					if (FarmState.guardCount > 0) {
						pendingActions.addElement(new DelayedCowCollectAction(this, a));
						return;
					}
					FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
					return;
				}
				FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
			}
		}
	}

	/**
	 * Stores the new gold balance, shows the earned amount and removes the sold slot from produce,
	 * or from sellStock when produce does not hold it. An open shop is closed through its right
	 * menu and reopened, as storage off map 25 or as the buy menu on its sell tab.
	 */
	public final void finishSell(int amount, int gold, short id) {
		GameMidlet.player.money[1] = gold;

		Game.showMessage(new StringBuffer("Ti\u1ec1n b\u00e1n n\u00f4ng s\u1ea3n: ").append(amount).append("$")
				.toString());

		RecordSlot r2 = RecordSlot.findById(produce, id);
		if (r2 == null) {
			RecordSlot r3 = RecordSlot.findById(sellStock, id);
			sellStock.removeElement(r3);
		} else {
			produce.removeElement(r2);
		}
		if (Game.currentScreen == ShopScreen.getInstance()) {
			ShopScreen.getInstance().rightMenu.onClick.execute();
			if (PlayerRegistry.mapId != 25) {
				showStorage();
			} else {
				showBuyMenu();
				ShopScreen.getInstance().selectTab(2);
			}
		}
		Game.refreshScreen();
	}

	/**
	 * The float shows the gold gained, which is the new balance minus the old one, so the balance
	 * must be stored only after it. The animal also leaves the actors and the player's hands.
	 */
	public static void removeAnimal(int uid, int gold) {
		Animal a = Animal.find(animals, uid);
		if (a != null) {
			int amount = gold - GameMidlet.player.money[1];
			Game.addFloatingValue(amount, a.x, a.y - 30, -1, -1);
			PlayerRegistry.selectedActor = null;
			animals.removeElement(a);
			PlayerRegistry.actors.removeElement(a);
		}

		GameMidlet.player.money[1] = gold;
	}

	/**
	 * Shows the message for confirmation; MessageAction gets the id.
	 */
	public final void showMessage(byte id, String message) {
		Game.confirm(message, new MessageAction(this, id));
	}

	/**
	 * Runs every queued delayed harvest or collect, clears the four animal flags, the menu and the
	 * plots, then enters map 25.
	 */
	public final void reset() {
		if (pendingActions != null) {
			for (int i = 0; i < pendingActions.size(); i++) {
				((Callback) pendingActions.elementAt(i)).execute();
			}
		}

		for (int i = 0; i < 4; i++) {
			Animal.stateFlags[i] = false;
		}

		pendingActions = null;
		rightMenu = null;
		FarmScreen.plots.removeAllElements();

		MapManager.getInstance().enterMap(25, 0);
	}

	/**
	 * Drops the shared sprites; loadCoreAssets reloads them because cutSprite becomes null.
	 */
	public static void releaseImages() {
		FarmScreen.animalSprites = null;
		FarmScreen.cutSprite = null;
		FarmScreen.buyLandImage = null;
		FarmScreen.vpSprite = null;
		FarmScreen.cropImages = null;
		FarmScreen.wgSprite = null;
		FarmScreen.igsSprite = null;
	}

	/**
	 * Clearing pendingActions first means reset runs no queued action.
	 */
	public final void resetState() {
		pendingActions = null;
		reset();
	}

	/**
	 * Lists, for the held animal, chicken feed (item 107) with stock minus feed in flight,
	 * medicines 104 to 106, selling, and tools whose target is 1.
	 */
	static void showAnimalMenu(FarmScreen screen) {
		Vector buttons = new Vector();
		Animal animal = Animal.find(animals, ((Flip) PlayerRegistry.selectedActor).id);
		RecordSlot res;
		if (animal.kind == 50 && (res = RecordSlot.findById(supplies, 107)) != null) {
			buttons.addElement(new FeedButton(screen,
					new StringBuffer("Cho \u0103n(").append(res.count - FarmScreen.feedItems.size())
							.append(")").toString(),
					new FeedAction(screen)));
		}

		for (int i = 0; i < 3; i++) {
			RecordSlot r = RecordSlot.findById(FarmScreen.supplies, i + 104);
			if (r == null) {
				continue;
			}
			buttons.addElement(new MedicineButton(screen, new StringBuffer(String.valueOf(r.name)).append("(")
					.append(r.count).append(")").toString(), new MedicineAction(screen, r), i));
		}

		buttons.addElement(new SellAnimalButton(screen, "B\u00e1n", new SellAnimalAction(screen)));

		for (int i = 0; i < FarmScreen.tools.size(); i++) {
			RecordSlot tool = (RecordSlot) FarmScreen.tools.elementAt(i);
			ItemInfo it = FarmScreen.findItem(tool.id);
			if (it.target != 1) {
				continue;
			}
			buttons.addElement(new AnimalToolButton(screen, it.name, new AnimalToolAction(screen, tool), it));
		}
		Game.menu.show(buttons, Game.popupX, Game.screenHeight - PlayerRegistry.tileSize * Screen.scale - 10,
				PlayerRegistry.tileSize * Screen.scale, PlayerRegistry.tileSize * Screen.scale);
	}

	/**
	 * Sends the seed's id for the selected plot; planting locally happens later in plantCrop.
	 */
	static void plantFromStorage(FarmScreen screen, int seedIndex) {
		int plotIndex = screen.findPlotIndex(FarmScreen.selectedCell.x, FarmScreen.selectedCell.y);

		if (plotIndex >= plots.size()) {
			return;
		}
		RecordSlot r = (RecordSlot) FarmScreen.seeds.elementAt(seedIndex);
		FarmService.getInstance().plant(FarmScreen.farmId, plotIndex, r.id);
	}

	static void startActionFor(FarmScreen screen, byte type, int itemId) {
		screen.startAction(type, itemId);
	}

	/**
	 * A crop still growing (stage below 6) needs confirmation before ClearPlotAction runs;
	 * otherwise it runs at once.
	 */
	static void confirmDestroyPlant(FarmScreen screen, Plot plot) {
		Callback clearAction = new ClearPlotAction(screen);
		// Ask before destroying a plant that is still growing
		if (plot.cropId != -1 && plot.stage < 6) {
			Game.confirm("B\u1ea1n mu\u1ed1n ph\u00e1 c\u00e2y \u0111ang c\u00f3?", clearAction);
			return;
		}
		clearAction.execute();
	}

	/**
	 * Every mode except 3 first asks ShopScreen for a quantity and returns; the next call then
	 * shows prices. Mode 0 prices a crop, 2 a supply and 4 an item, and any other mode shows 0 for
	 * both.
	 */
	static void chooseAction(FarmScreen screen, int itemId, int mode) {
		if (mode != 3 && !ShopScreen.hasQuantity()) {
			ShopScreen.requestQuantity();
			return;
		}

		int p = ShopScreen.getQuantity();
		int d1 = 0;
		int d2 = 0;
		if (mode == 0) {
			CropInfo c = GameData.findCrop(itemId);
			d1 = c.prices[0];
			d2 = c.prices[1];
		} else if (mode == 2) {
			d1 = GameData.findSupply(itemId).prices[0];
			d2 = GameData.findSupply(itemId).prices[1];
		} else if (mode == 4) {
			ItemInfo it = FarmScreen.findItem(itemId);
			if (it != null) {
				d1 = it.coinPrice;
				d2 = it.goldPrice;
			}
		}
		Game.showPriceDialog(d1, d2, new BuyWithCoinAction(screen, itemId, p, d1), new BuyWithGoldAction(screen, itemId, p, d2), null);
	}

	/**
	 * With nothing in produce or sellStock only a message shows; otherwise ConfirmSellAction runs
	 * after confirmation.
	 */
	static void confirmSell(FarmScreen screen, short id) {
		if (FarmScreen.produce.size() + FarmScreen.sellStock.size() == 0) {
			Game.showMessage("kh\u00f4ng c\u00f3 n\u00f4ng s\u1ea3n.");
		} else {
			Game.confirm("B\u1ea1n c\u00f3 mu\u1ed1n b\u00e1n n\u00f4ng s\u1ea3n?", new ConfirmSellAction(screen, id));
		}
	}

	/**
	 * These getters return the live lists, so changes made by callers show up in the farm's
	 * inventory.
	 */
	static Vector getSeedList() {
		return FarmScreen.seeds;
	}

	static Vector getSupplyList() {
		return FarmScreen.supplies;
	}

	static Vector getToolList() {
		return FarmScreen.tools;
	}
}
