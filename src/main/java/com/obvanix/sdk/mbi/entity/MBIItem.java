/*
 * Holds one shared set of item and game-coin values: ids and names as strings, and counts as ints
 * that start at 0. The constructor is private, so getInstance() is the only source, and a setter
 * called through one reference is seen through every other. MBILogManager.init stores it in the
 * deprecated mItem field.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIItem {

	private static MBIItem instance = null;
	private String itemId = null;
	private String itemName = null;
	private int itemCount = 0;
	private String gameCoinId = null;
	private String gameCoinName = null;
	private int gameCoinCount = 0;

	private MBIItem() {

	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static MBIItem getInstance() {
		if (instance == null) {
			instance = new MBIItem();
		}
		return instance;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getGameCoinId() {
		return gameCoinId;
	}

	public void setGameCoinId(String gameCoinId) {
		this.gameCoinId = gameCoinId;
	}

	public String getGameCoinName() {
		return gameCoinName;
	}

	public void setGameCoinName(String gameCoinName) {
		this.gameCoinName = gameCoinName;
	}

	public int getGameCoinCount() {
		return gameCoinCount;
	}

	public void setGameCoinCount(int gameCoinCount) {
		this.gameCoinCount = gameCoinCount;
	}

}
