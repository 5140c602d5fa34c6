/*
 * Stores one flight row as a Realm object: sort position, flight number, price, and departure and
 * arrival city. Each public getter and setter passes through a short-named accessor, and that
 * accessor reads or writes the matching private field.
 */
package com.syvovio.android.flight.model;

import io.realm.RealmObject;

public class FlightCityRecord extends RealmObject implements io.realm.h {
  private int sortIndex;
  private String flightNumber;
  private int price;
  private String departureCity;
  private String arrivalCity;

  public int getSortIndex() {
    return this.f();
  }

  public void setSortIndex(int sortIndex) {
    this.c(sortIndex);
  }

  public String getFlightNumber() {
    return this.g();
  }

  public void setFlightNumber(String flightNumber) {
    this.d(flightNumber);
  }

  public String getDepartureCity() {
    return this.h();
  }

  public void setDepartureCity(String departureCity) {
    this.e(departureCity);
  }

  public String getArrivalCity() {
    return this.i();
  }

  public void setArrivalCity(String arrivalCity) {
    // f(String) sets arrivalCity, whereas f() with no argument returns sortIndex.
    this.f(arrivalCity);
  }

  public int getPrice() {
    return this.j();
  }

  public void setPrice(int price) {
    // d is overloaded: d(int) writes price while d(String) writes flightNumber, so the argument
    // type picks the field.
    this.d(price);
  }

  // Realm proxy accessors
  @Override
  public int f() {
    return this.sortIndex;
  }

  @Override
  public void c(int sortIndex) {
    this.sortIndex = sortIndex;
  }

  @Override
  public int j() {
    return this.price;
  }

  @Override
  public void d(int price) {
    this.price = price;
  }

  @Override
  public String g() {
    return this.flightNumber;
  }

  @Override
  public void d(String flightNumber) {
    this.flightNumber = flightNumber;
  }

  @Override
  public String h() {
    return this.departureCity;
  }

  @Override
  public void e(String departureCity) {
    this.departureCity = departureCity;
  }

  @Override
  public void f(String arrivalCity) {
    this.arrivalCity = arrivalCity;
  }

  @Override
  public String i() {
    // i() is the read side of arrivalCity, and its write side is f(String).
    return this.arrivalCity;
  }
}
