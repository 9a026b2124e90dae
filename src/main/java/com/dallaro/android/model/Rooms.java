/*
 * Describes the rooms of one listing as a flat set of string fields, one per room kind, each bound
 * by Jackson from a JSON key of the same name and exposed through a getter and setter pair. The
 * fields are protected, so subclasses and classes in this package can read or replace them
 * directly without the setters. The class is Serializable, so Java serialization writes every
 * field below along with the object; nothing here interprets the room values.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown room keys are dropped without error during binding, so a room kind absent from this list
 * is lost rather than rejected; declared keys missing from the input leave their fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rooms implements Serializable {
	/**
	 * bedMaster and bathMaster are separate keys and fields; a master bath value never fills the
	 * bedroom field or the reverse.
	 */
	@JsonProperty("bedMaster")
	protected String bedMaster;
	@JsonProperty("bathMaster")
	protected String bathMaster;
	/**
	 * Secondary bedrooms come as numbered keys bed2 through bed5 rather than a list, so a bed6 key
	 * has no field and, with unknown keys ignored, is dropped without notice.
	 */
	@JsonProperty("bed2")
	protected String bed2;
	@JsonProperty("bed3")
	protected String bed3;
	@JsonProperty("bed4")
	protected String bed4;
	@JsonProperty("bed5")
	protected String bed5;
	/**
	 * bedExtra and bedOptional are bound on their own and are not folded into the numbered bedroom
	 * fields.
	 */
	@JsonProperty("bedExtra")
	protected String bedExtra;
	@JsonProperty("bedOptional")
	protected String bedOptional;	
	/**
	 * Kitchen and dining keys overlap: dining, diningArea, dinette, kitchen and eatInKitchen are
	 * each bound independently, and nothing here reconciles them when several are present.
	 */
	@JsonProperty("dining")
	protected String dining;
	@JsonProperty("kitchen")
	protected String kitchen;
	@JsonProperty("eatInKitchen")
	protected String eatInKitchen;
	@JsonProperty("diningArea")
	protected String diningArea;
	@JsonProperty("dinette")
	protected String dinette;
	@JsonProperty("family")
	protected String family;
	/**
	 * living and livingDiningCombo are likewise independent; a combined room value does not also
	 * set living or dining.
	 */
	@JsonProperty("living")
	protected String living;
	@JsonProperty("livingDiningCombo")
	protected String livingDiningCombo;
	@JsonProperty("laundry")
	protected String laundry;
	@JsonProperty("attic")
	protected String attic;
	@JsonProperty("atrium")
	protected String atrium;
	@JsonProperty("basement")
	protected String basement;
	@JsonProperty("bonus")
	protected String bonus;
	@JsonProperty("breakfast")
	protected String breakfast;
	@JsonProperty("breezeway")
	protected String breezeway;
	@JsonProperty("computer")
	protected String computer;
	@JsonProperty("den")
	protected String den;
	@JsonProperty("exercise")
	protected String exercise;
	@JsonProperty("foyer")
	protected String foyer;
	@JsonProperty("game")
	protected String game;
	@JsonProperty("guest")
	protected String guest;
	@JsonProperty("inLawSuite")
	protected String inLawSuite;
	@JsonProperty("loft")
	protected String loft;
	@JsonProperty("maidsQuarters")
	protected String maidsQuarters;
	@JsonProperty("media")
	protected String media;
	@JsonProperty("mud")
	protected String mud;
	@JsonProperty("office")
	protected String office;
	@JsonProperty("pantry")
	protected String pantry;
	@JsonProperty("play")
	protected String play;
	@JsonProperty("recreation")
	protected String recreation;
	@JsonProperty("sauna")
	protected String sauna;
	@JsonProperty("sewing")
	protected String sewing;
	@JsonProperty("solarium")
	protected String solarium;
	@JsonProperty("steam")
	protected String steam;
	@JsonProperty("storage")
	protected String storage;
	@JsonProperty("studio")
	protected String studio;
	@JsonProperty("study")
	protected String study;
	/**
	 * sun, sunHeated and sunUnheated are three distinct keys; neither variant fills the plain sun
	 * field and none is derived from another.
	 */
	@JsonProperty("sun")
	protected String sun;
	@JsonProperty("sunHeated")
	protected String sunHeated;
	@JsonProperty("sunUnheated")
	protected String sunUnheated;
	@JsonProperty("utility")
	protected String utility;
	@JsonProperty("wineCellar")
	protected String wineCellar;
	@JsonProperty("workshop")
	protected String workshop;
	
	/**
	 * Every getter below returns the stored string as bound or set, or null when the key never
	 * arrived; every setter replaces it with no trimming or checks, so an empty string and null
	 * stay distinct.
	 */
	public String getBedMaster() {
		return bedMaster;
	}
	public void setBedMaster(String bedMaster) {
		this.bedMaster = bedMaster;
	}
	public String getBed2() {
		return bed2;
	}
	public void setBed2(String bed2) {
		this.bed2 = bed2;
	}
	public String getBed3() {
		return bed3;
	}
	public void setBed3(String bed3) {
		this.bed3 = bed3;
	}
	public String getBed4() {
		return bed4;
	}
	public void setBed4(String bed4) {
		this.bed4 = bed4;
	}
	public String getBed5() {
		return bed5;
	}
	public void setBed5(String bed5) {
		this.bed5 = bed5;
	}
	public String getBedExtra() {
		return bedExtra;
	}
	public void setBedExtra(String bedExtra) {
		this.bedExtra = bedExtra;
	}
	public String getBedOptional() {
		return bedOptional;
	}
	public void setBedOptional(String bedOptional) {
		this.bedOptional = bedOptional;
	}
	/**
	 * The bathMaster pair sits apart from its field's declaration, which does not affect binding
	 * because Jackson matches the annotated field by key, not by member order.
	 */
	public String getBathMaster() {
		return bathMaster;
	}
	public void setBathMaster(String bathMaster) {
		this.bathMaster = bathMaster;
	}	
	public String getDining() {
		return dining;
	}
	public void setDining(String dining) {
		this.dining = dining;
	}
	public String getKitchen() {
		return kitchen;
	}
	public void setKitchen(String kitchen) {
		this.kitchen = kitchen;
	}	
	public String getEatInKitchen() {
		return eatInKitchen;
	}
	public void setEatInKitchen(String eatInKitchen) {
		this.eatInKitchen = eatInKitchen;
	}		
	public String getDiningArea() {
		return diningArea;
	}
	public void setDiningArea(String diningArea) {
		this.diningArea = diningArea;
	}
	public String getDinette() {
		return dinette;
	}
	public void setDinette(String dinette) {
		this.dinette = dinette;
	}
	public String getFamily() {
		return family;
	}
	public void setFamily(String family) {
		this.family = family;
	}
	public String getLiving() {
		return living;
	}
	public void setLiving(String living) {
		this.living = living;
	}
	/**
	 * Setting livingDiningCombo leaves living and dining untouched; callers looking for a combined
	 * space must check each field.
	 */
	public String getLivingDiningCombo() {
		return livingDiningCombo;
	}
	public void setLivingDiningCombo(String livingDiningCombo) {
		this.livingDiningCombo = livingDiningCombo;
	}
	public String getLaundry() {
		return laundry;
	}
	public void setLaundry(String laundry) {
		this.laundry = laundry;
	}
	public String getAttic() {
		return attic;
	}
	public void setAttic(String attic) {
		this.attic = attic;
	}
	public String getAtrium() {
		return atrium;
	}
	public void setAtrium(String atrium) {
		this.atrium = atrium;
	}
	public String getBasement() {
		return basement;
	}
	public void setBasement(String basement) {
		this.basement = basement;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getBreakfast() {
		return breakfast;
	}
	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}
	public String getBreezeway() {
		return breezeway;
	}
	public void setBreezeway(String breezeway) {
		this.breezeway = breezeway;
	}
	public String getComputer() {
		return computer;
	}
	public void setComputer(String computer) {
		this.computer = computer;
	}
	public String getDen() {
		return den;
	}
	public void setDen(String den) {
		this.den = den;
	}
	public String getExercise() {
		return exercise;
	}
	public void setExercise(String exercise) {
		this.exercise = exercise;
	}
	public String getFoyer() {
		return foyer;
	}
	public void setFoyer(String foyer) {
		this.foyer = foyer;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	public String getGuest() {
		return guest;
	}
	public void setGuest(String guest) {
		this.guest = guest;
	}
	public String getInLawSuite() {
		return inLawSuite;
	}
	public void setInLawSuite(String inLawSuite) {
		this.inLawSuite = inLawSuite;
	}
	public String getLoft() {
		return loft;
	}
	public void setLoft(String loft) {
		this.loft = loft;
	}
	public String getMaidsQuarters() {
		return maidsQuarters;
	}
	public void setMaidsQuarters(String maidsQuarters) {
		this.maidsQuarters = maidsQuarters;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getMud() {
		return mud;
	}
	public void setMud(String mud) {
		this.mud = mud;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getPantry() {
		return pantry;
	}
	public void setPantry(String pantry) {
		this.pantry = pantry;
	}
	public String getPlay() {
		return play;
	}
	public void setPlay(String play) {
		this.play = play;
	}
	public String getRecreation() {
		return recreation;
	}
	public void setRecreation(String recreation) {
		this.recreation = recreation;
	}
	public String getSauna() {
		return sauna;
	}
	public void setSauna(String sauna) {
		this.sauna = sauna;
	}
	public String getSewing() {
		return sewing;
	}
	public void setSewing(String sewing) {
		this.sewing = sewing;
	}
	public String getSolarium() {
		return solarium;
	}
	public void setSolarium(String solarium) {
		this.solarium = solarium;
	}
	public String getSteam() {
		return steam;
	}
	public void setSteam(String steam) {
		this.steam = steam;
	}
	public String getStorage() {
		return storage;
	}
	public void setStorage(String storage) {
		this.storage = storage;
	}
	public String getStudio() {
		return studio;
	}
	public void setStudio(String studio) {
		this.studio = studio;
	}
	public String getStudy() {
		return study;
	}
	public void setStudy(String study) {
		this.study = study;
	}
	/**
	 * Returns only the plain sun key's value; a listing that sends just sunHeated or sunUnheated
	 * yields null here.
	 */
	public String getSun() {
		return sun;
	}
	public void setSun(String sun) {
		this.sun = sun;
	}
	public String getSunHeated() {
		return sunHeated;
	}
	public void setSunHeated(String sunHeated) {
		this.sunHeated = sunHeated;
	}
	public String getSunUnheated() {
		return sunUnheated;
	}
	public void setSunUnheated(String sunUnheated) {
		this.sunUnheated = sunUnheated;
	}
	public String getUtility() {
		return utility;
	}
	public void setUtility(String utility) {
		this.utility = utility;
	}
	/**
	 * The wineCellar and workshop pairs close the class; a new room kind needs its own annotated
	 * field and accessor pair, since code outside subclasses and this package cannot reach the
	 * protected fields.
	 */
	public String getWineCellar() {
		return wineCellar;
	}
	public void setWineCellar(String wineCellar) {
		this.wineCellar = wineCellar;
	}
	public String getWorkshop() {
		return workshop;
	}
	public void setWorkshop(String workshop) {
		this.workshop = workshop;
	}

}
