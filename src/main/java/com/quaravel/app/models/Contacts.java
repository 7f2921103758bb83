/*
 * Model with no fields, whose parse accepts a JSON string and sets nothing.
 */
package com.quaravel.app.models;

public class Contacts implements BaseModel {

  @Override
  public void parse(String jsonString) {
    
  }

 
}
