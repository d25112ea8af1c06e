/*
 * Read-only holder for a collaborator's image, name and id, set once by the constructor.
 */
package com.selsabex.treeapp.models;

public class CustomCollaborator {

  private String image;
  private String name;
  private String collabId;

  /**
   * Argument order is image, name, then id, so callers must not swap the two leading strings.
   */
  public CustomCollaborator(String image, String name, String collabId) {
    this.image = image;
    this.name = name;
    this.collabId = collabId;
  }

  public String getCollabId() {
    return collabId;
  }

  public String getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

}
