/*
 * Converts a JSON array into GameStage values: getAllStage walks the array and hands each element
 * to getGameStageJSON, which copies the optional ID, Title, Thumbnail, Content and Duration keys
 * and skips any that are missing or null. Because Thumbnail_Large is read after Thumbnail, it
 * replaces Thumbnail whenever both are present.
 */
package com.obraro.gamestage.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStage {

	/**
	 * Stays 0 when "ID" is missing or null.
	 */
	private int Id;
	private String title;
	private String thumbnail;
	private String content;
	private String duration;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * A null or empty array gives an empty list. An element that is not an object throws, and the
	 * catch returns only the stages built before it.
	 */
	public static ArrayList<GameStage> getAllStage(JSONArray gameStageJSONList) {
		ArrayList<GameStage> gameStageArrayList = new ArrayList<>();

		try {
			if (gameStageJSONList != null) {
				if (gameStageJSONList.length() > 0) {
					for (int iCount = 0; iCount < gameStageJSONList.length(); iCount++) {
						JSONObject GameStageJSON = gameStageJSONList.getJSONObject(iCount);
						GameStage gameStage = getGameStageJSON(GameStageJSON);
						gameStageArrayList.add(gameStage);
					}
				}
			}
		} catch (Exception ignore) {}

		return gameStageArrayList;
	}

	/**
	 * Never returns null. A JSONException, such as a non-numeric "ID", stops the reading of later
	 * keys, but the partly filled stage is still returned and added to the list.
	 */
	private static GameStage getGameStageJSON(JSONObject GameStageJSON) {

		GameStage MainStage = new GameStage();

		try {

			if (GameStageJSON.has("ID"))
				if (!GameStageJSON.isNull("ID"))
					MainStage.setId(GameStageJSON.getInt("ID"));

			if (GameStageJSON.has("Title"))
				if (!GameStageJSON.isNull("Title"))
					MainStage.setTitle(GameStageJSON.getString("Title"));

			if (GameStageJSON.has("Thumbnail"))
				if (!GameStageJSON.isNull("Thumbnail"))
					MainStage.setThumbnail(GameStageJSON.getString("Thumbnail"));

			if (GameStageJSON.has("Thumbnail_Large"))
				if (!GameStageJSON.isNull("Thumbnail_Large"))
					MainStage.setThumbnail(GameStageJSON.getString("Thumbnail_Large"));

			if (GameStageJSON.has("Content"))
				if (!GameStageJSON.isNull("Content"))
					MainStage.setContent(GameStageJSON.getString("Content"));

			if (GameStageJSON.has("Duration"))
				if (!GameStageJSON.isNull("Duration"))
					MainStage.setDuration(GameStageJSON.getString("Duration"));

		} catch (JSONException ignore) {
		}

		return MainStage;
	}

}
