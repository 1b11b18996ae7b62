/*
 * Builds and holds, as a lazily created singleton, two ordered lists of frame entries, a main list
 * and a seasonal list; each entry is an instance of this same class carrying a numeric frame id,
 * its bitmap list and display attributes. Both lists come from one bundled JSON asset that maps
 * frame-id strings to bitmap lists, and the loaders pick ids in a fixed hand-written order after
 * an id-0 entry. After building a list, each loader checks the entries flagged for download
 * against a per-id file list and the files on storage, clearing the flag when every listed file
 * exists. Failures are printed and swallowed, leaving a list null or a flag unchanged, and the
 * list getters retry the load whenever their list is null.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.lib.utils.AssetTextReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrameCatalog {

	/**
	 * Set by the constructors, then rewritten for flagged entries by the loaders' file check;
	 * entries built with false are never checked.
	 */
	private boolean needsDownload;
	/**
	 * Derived as "<id>.png", for example 17 gives "17.png"; only the two- and seven-argument
	 * constructors map id 0 to "noframer.png".
	 */
	private String fileName;
	private int frameId;
	/**
	 * Looked up from the asset map by the id as a string, so it is null for the id-0 entry and for
	 * any id the asset lacks.
	 */
	private ArrayList<FrameBitmap> items;

	private static FrameCatalog instance;
	/**
	 * Filled only on the instance whose loader ran; entries created by the constructors leave both
	 * lists null.
	 */
	private List<FrameCatalog> frames;
	private List<FrameCatalog> seasonalFrames;

	/**
	 * True from the three- and nine-argument constructors, false from the two- and seven-argument
	 * ones.
	 */
	private boolean local;

	private boolean dynamic;
	private String folder;
	private String title;
	private String subtitle;
	private String version;
	private String name;
	public static String frameShowKey = "frameradshow";
	private boolean hidden;

	private String color;

	/**
	 * The static synchronized modifier and the inner block both lock the FrameCatalog class
	 * object, so at most one caller creates the instance and runs both asset loads.
	 */
	public static synchronized FrameCatalog getInstance() {

		synchronized (FrameCatalog.class) {
			if (instance == null)
				instance = new FrameCatalog();
			return instance;
		}

	}

	/**
	 * Loads the main list before the seasonal one; either may stay null if its load fails, and the
	 * getters then retry.
	 */
	private FrameCatalog() {
		loadFrames();
		loadSeasonalFrames();
	}

	@SuppressWarnings("ConstantConditions")
	private void loadFrames() {
		try {

			StringBuilder sb = new StringBuilder();
			// The asset is read through the application object referenced by the static field g,
			// so that object must exist before the first load.
			InputStream in = PicGridBaseApplication.g.getAssets().open("json/framer/framerRefresh.json");
			InputStreamReader io = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(io);

			String line;
			// readLine drops line terminators, so the lines are joined without separators; JSON
			// parsing is unaffected.
			while ((line = br.readLine()) != null)
				sb.append(line);

			String temp = sb.toString();

			in.close();
			io.close();
			br.close();

			// The anonymous TypeToken subclass keeps the generic map type so Gson builds
			// FrameBitmap lists instead of untyped maps.
			Map<String, ArrayList<FrameBitmap>> map = fromJson(temp, new TypeToken<Map<String, ArrayList<FrameBitmap>>>() {
			}.getType());
			// Returning here leaves frames null, so a later getFrames call reads and parses the
			// asset again.
			if (map == null || map.size() == 0)
				return;
			frames = new ArrayList<FrameCatalog>();

			// Two-argument constructor with id 0: file name "noframer.png", null items, no
			// download flag.
			frames.add(new FrameCatalog(0, null));
			frames.add(new FrameCatalog(52, map.get("52")));
			// Nine-argument form: local, dynamic, not hidden, and flagged for download, so the
			// check below decides the final flag.
			frames.add(new FrameCatalog(56, map.get("56"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
			frames.add(new FrameCatalog(55, map.get("55"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
			frames.add(new FrameCatalog(53, map.get("53"), true, true, false, "framer_easter", "#FDB373", "Good morning", "3"));
			// Three-argument form: local and flagged for download, with no folder, color, title or
			// version.
			frames.add(new FrameCatalog(59, map.get("59"), true));
			frames.add(new FrameCatalog(58, map.get("58"), true));
			frames.add(new FrameCatalog(60, map.get("60"), true));
			frames.add(new FrameCatalog(54, map.get("54"), true));
			frames.add(new FrameCatalog(57, map.get("57"), true, true, false,"framer_freshDay", "#D17EF2", "Fresh Day", "3"));
			frames.add(new FrameCatalog(51, map.get("51"), true,  true, false,"framer_freshDay", "#D17EF2", "Fresh Day", "3" ));
			frames.add(new FrameCatalog(50, map.get("50"), true, true, false,"framer_freshDay", "#D17EF2", "Fresh Day", "3"));
			frames.add(new FrameCatalog(15, map.get("15")));
			frames.add(new FrameCatalog(32, map.get("32")));
			
			frames.add(new FrameCatalog(18, map.get("18")));
			frames.add(new FrameCatalog(16, map.get("16")));
			
			frames.add(new FrameCatalog(9, map.get("9")));
			frames.add(new FrameCatalog(10, map.get("10")));
			frames.add(new FrameCatalog(39, map.get("39")));
			
			frames.add(new FrameCatalog(40, map.get("40")));
			frames.add(new FrameCatalog(34, map.get("34")));
			frames.add(new FrameCatalog(11, map.get("11")));
			frames.add(new FrameCatalog(12, map.get("12")));
		
			// Seven-argument form: not local and never flagged for download, so the file check
			// skips these entries.
			frames.add(new FrameCatalog(17, map.get("17"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
			frames.add(new FrameCatalog(42, map.get("42"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
			frames.add(new FrameCatalog(19, map.get("19"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
			frames.add(new FrameCatalog(24, map.get("24"), true, "framer_youMe", "#F180BC", "You & Me", "4"));
			frames.add(new FrameCatalog(25, map.get("25"), true));
			frames.add(new FrameCatalog(41, map.get("41"), true));
			frames.add(new FrameCatalog(7, map.get("7"), true));
			frames.add(new FrameCatalog(31, map.get("31"), true));
			frames.add(new FrameCatalog(20, map.get("20"), true));

			frames.add(new FrameCatalog(21, map.get("21"), true));
			frames.add(new FrameCatalog(23, map.get("23"), true));
			frames.add(new FrameCatalog(14, map.get("14"), true));
			frames.add(new FrameCatalog(22, map.get("22"), true));
			frames.add(new FrameCatalog(36, map.get("36"), true));
			frames.add(new FrameCatalog(8, map.get("8"), true));
			frames.add(new FrameCatalog(26, map.get("26"), true));
			
			try {
				// Runs only after the whole list is built, so each flagged entry's flag reflects
				// storage at load time.
				for (FrameCatalog item : frames) {
					try {
						if (item.needsDownload) {
							try {
								int id = item.frameId;
								// Reads the per-id list of file names; a null result keeps the
								// entry flagged for download.
								String json = AssetTextReader.read(ResourceDownloader.getFramerJsonPath(String.valueOf(id)));
								if (json != null) {
									List<String> all_files = fromJson(json, new TypeToken<List<String>>() {}.getType());
									for (String file : all_files) {
										File pic = new File(ResourceDownloader.getPhotoCollagePath("/.framer/" + id + "/" + file));
										// The first missing file sets the flag and stops the scan;
										// if every file exists the flag ends false, and an empty
										// list leaves it true from construction.
										if (!pic.exists()) {
											item.setNeedsDownload(true);
											break;
										} else
											item.setNeedsDownload(false);
									}
								} else
									item.setNeedsDownload(true);
							} catch (Exception e) {
								// Any failure, such as a null parsed file list, is printed and the
								// entry keeps whichever flag it had reached.
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("ConstantConditions")
	private void loadSeasonalFrames() {
		try {

			StringBuilder sb = new StringBuilder();
			// Reads and parses the same asset again independently, so this list does not depend on
			// loadFrames having succeeded.
			InputStream in = PicGridBaseApplication.g.getAssets().open("json/framer/framerRefresh.json");
			InputStreamReader io = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(io);

			String line;
			while ((line = br.readLine()) != null)
				sb.append(line);

			String temp = sb.toString();

			in.close();
			io.close();
			br.close();

			Map<String, ArrayList<FrameBitmap>> map = fromJson(temp, new TypeToken<Map<String, ArrayList<FrameBitmap>>>() {

			}.getType());
			if (map == null || map.size() == 0)
				return;
			seasonalFrames = new ArrayList<FrameCatalog>();

			// Same id-0 leading entry as the main list, giving both lists the same first item.
			seasonalFrames.add(new FrameCatalog(0, null));
			
			seasonalFrames.add(new FrameCatalog(13, map.get("13"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));
			seasonalFrames.add(new FrameCatalog(43, map.get("43"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));
			seasonalFrames.add(new FrameCatalog(45, map.get("45"), true, true, false, "framer_birthday", "#F98282", "Happy Birthday", "3"));
			
			
			// Nine-argument entries here are local, dynamic and flagged for download, so the check
			// below sets their final flag.
			seasonalFrames.add(new FrameCatalog(61, map.get("61"), true, true, false,"framer_mothersday", "#D17EF2", "Mother's Day", "3"));
			seasonalFrames.add(new FrameCatalog(62, map.get("62"), true,  true, false,"framer_mothersday", "#D17EF2", "Mother's Day", "3" ));
			seasonalFrames.add(new FrameCatalog(63, map.get("63"), true, true, false,"framer_mothersday", "#D17EF2", "Mother's Day", "3"));
			
			seasonalFrames.add(new FrameCatalog(44, map.get("44"), true));
			seasonalFrames.add(new FrameCatalog(46, map.get("46"), true));
			
			seasonalFrames.add(new FrameCatalog(47, map.get("47"), true, true, false, "framer_easter", "#75C4B8", "Happy Easter", "3"));
			seasonalFrames.add(new FrameCatalog(49, map.get("49"), true, true, false,"framer_easter", "#75C4B8", "Happy Easter", "3"));
			seasonalFrames.add(new FrameCatalog(48, map.get("48"), true, true, false, "framer_easter", "#75C4B8", "Happy Easter", "3"));
			
			//xmas
			
			seasonalFrames.add(new FrameCatalog(1, map.get("1"), true, true, false,"framer_easter", "#5ABD85", "Merry Christmas", "4"));
			seasonalFrames.add(new FrameCatalog(6, map.get("6"), true, true, false,"framer_easter", "#5ABD85", "Merry Christmas", "4"));
			seasonalFrames.add(new FrameCatalog(2, map.get("2"), true, true, false,"framer_easter", "#5ABD85", "Merry Christmas", "4"));
			seasonalFrames.add(new FrameCatalog(4, map.get("4"), true, true, false,"framer_easter", "#5ABD85", "Merry Christmas", "4"));
			seasonalFrames.add(new FrameCatalog(5, map.get("5"), true));
			seasonalFrames.add(new FrameCatalog(3, map.get("3"), true));
			seasonalFrames.add(new FrameCatalog(29, map.get("29"), true));
			
			seasonalFrames.add(new FrameCatalog(27, map.get("27"),true, true, false,"framer_easter", "#8EAECC", "Happy New Year", "3"));
			seasonalFrames.add(new FrameCatalog(28, map.get("28"), true, true, false,"framer_easter", "#8EAECC", "Happy New Year", "3"));
			seasonalFrames.add(new FrameCatalog(38, map.get("38"), true, true, false,"framer_easter", "#8EAECC", "Happy New Year", "3"));
			seasonalFrames.add(new FrameCatalog(30, map.get("30"), true, true, false,"framer_easter", "#8EAECC", "Happy New Year", "3"));
			seasonalFrames.add(new FrameCatalog(33, map.get("33"), true));
			seasonalFrames.add(new FrameCatalog(35, map.get("35"), true));
			seasonalFrames.add(new FrameCatalog(37, map.get("37"), true));
			
			
			
			
			
			// Same storage check as the main list: the flag becomes false only when every listed
			// file exists under "/.framer/<id>/".
			try {
				for (FrameCatalog item : seasonalFrames) {
					try {
						if (item.needsDownload) {
							try {
								int id = item.frameId;
								String json = AssetTextReader.read(ResourceDownloader.getFramerJsonPath(String.valueOf(id)));
								if (json != null) {
									List<String> all_files = fromJson(json, new TypeToken<List<String>>() {}.getType());
									for (String file : all_files) {
										File pic = new File(ResourceDownloader.getPhotoCollagePath("/.framer/" + id + "/" + file));
										if (!pic.exists()) {
											item.setNeedsDownload(true);
											break;
										} else
											item.setNeedsDownload(false);
									}
								} else
									item.setNeedsDownload(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public String getFolder() {
		return folder;
	}
	public void setNeedsDownload(boolean needsDownload) {
		this.needsDownload = needsDownload;
	}
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}
	public String getTitle() {
		return title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getVersion() {
		return version;
	}
	public ArrayList<FrameBitmap> getItems() {
		return items;
	}
	
	public String getFileName() {
		return fileName;
	}

	/**
	 * Retries the seasonal load when the list is null, so the caller still gets null if the asset
	 * stays unreadable or empty.
	 */
	public List<FrameCatalog> getSeasonalFrames() {
		if (seasonalFrames == null)
			loadSeasonalFrames();
		return seasonalFrames;
	}

	/**
	 * Same lazy retry as the seasonal getter; a null result means the asset could not be parsed or
	 * held no entries.
	 */
	public List<FrameCatalog> getFrames() {
		if (frames == null)
			loadFrames();
		return frames;
	}

	public boolean isHidden() {
		return hidden;
	}
	public boolean isLocal() {
		return local;
	}
	public boolean isDynamic() {
		return dynamic;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public String getName() {
		return name;
	}
	public String getColor() {
		return color;
	}
	/**
	 * Creates a new Gson per call; Gson returns null for null or empty input, which the callers
	 * treat as no data.
	 */
	public static <T> T fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
	/**
	 * Unlike the two- and seven-argument forms, this one names id 0 "0.png" rather than
	 * "noframer.png".
	 */
	public FrameCatalog(int frameId, ArrayList<FrameBitmap> items, boolean needsDownload) {

		this.frameId = frameId;
		this.fileName = frameId + ".png";
		this.items = items;
		this.needsDownload = needsDownload;
		this.local = true;
	}
	/**
	 * The only constructor that sets hidden; folder, color, title and version are stored exactly
	 * as passed.
	 */
	public FrameCatalog(int frameId, ArrayList<FrameBitmap> items, boolean needsDownload, boolean dynamic, boolean hidden, String folder, String color, String title, String version) {
		this.frameId = frameId;
		this.fileName = frameId + ".png";
		this.items = items;
		this.needsDownload = needsDownload;
		this.local = true;
		this.dynamic = dynamic;
		this.folder = folder;
		this.hidden = hidden;
		this.color = color;
		this.title = title;
		this.version = version;
	}
	/**
	 * Sets dynamic and display attributes but forces needsDownload false and local false, leaving
	 * hidden at its default false.
	 */
	public FrameCatalog(int frameId, ArrayList<FrameBitmap> items, boolean dynamic, String folder, String color, String title, String version) {
		this.frameId = frameId;
		if (frameId == 0)
			this.fileName = "noframer.png";
		else
			this.fileName = frameId + ".png";
		this.items = items;
		this.needsDownload = false;
		this.local = false;
		this.dynamic = dynamic;
		this.folder = folder;
		this.title = title;
		this.version = version;
		this.color = color;
	}
	/**
	 * Minimal entry: no folder, color, title or version, so those getters return null.
	 */
	public FrameCatalog(int frameId, ArrayList<FrameBitmap> items) {
		this.frameId = frameId;
		if (frameId == 0)
			this.fileName = "noframer.png";
		else
			this.fileName = frameId + ".png";
		this.items = items;
		this.needsDownload = false;
		this.local = false;
	}
}
