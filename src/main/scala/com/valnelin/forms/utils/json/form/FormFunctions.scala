/*
 * Flattens a parsed form into rows of three strings: a block type, a text key and the text itself.
 * One builder per block kind (welcome screen, thank-you screen, field) prepends its rows.
 * getAllTextAndBlockType walks the form's welcome screens, then its fields, each followed by its
 * nested fields, then its thank-you screens, and reverses the gathered list once. Each builder
 * also prepends, so that single reverse puts every row back in visiting order. getAllText keeps
 * only the text column.
 */
package com.valnelin.forms.utils.json.form

import com.valnelin.forms.utils.json.blocks.common.Common_.{FieldInProperty, Field, FieldCore, ThankYouScreen, WelcomeScreen, Form}

object FormFunctions extends Serializable {
  /**
   * Rows come out newest first (button, description, title). They are read in the right order only
   * after the caller's final reverse; absent optional texts add no row.
   */
  def getWelcomeScreenTxt(welcomeScreen: WelcomeScreen): List[List[String]] = {
    var txt: List[List[String]] = Nil
    txt ::= List("welcome_screens", "title", welcomeScreen.title)
    if (welcomeScreen.properties.description.isDefined)
      txt ::= List("welcome_screens", "description", welcomeScreen.properties.description.get)
    if (welcomeScreen.properties.button_text.isDefined)
      txt ::= List("welcome_screens", "button", welcomeScreen.properties.button_text.get)

    txt
  }

  /**
   * Rows are added as title, button, then description, so after the final reverse a thank-you
   * screen lists its button before its description, unlike a welcome screen.
   */
  def getThankYouScreenTxt(thankYouScreen: ThankYouScreen): List[List[String]] = {
    var txt: List[List[String]] = Nil
    txt ::= List("thankyou_screens", "title", thankYouScreen.title)
    if (thankYouScreen.properties.button_text.isDefined)
          txt ::= List("thankyou_screens", "button", thankYouScreen.properties.button_text.get)
    if (thankYouScreen.properties.description.isDefined)
      txt ::= List("thankyou_screens", "description", thankYouScreen.properties.description.get)

    txt
  }

  /**
   * Both cases emit the same keys. A FieldInProperty's block type gets the "group-" prefix, so a
   * nested field of type "x" is tagged "group-x".
   */
  def getTFieldText(field: FieldCore): List[List[String]] = {
    var txt: List[List[String]] = Nil
    field match {
      case f: Field =>
        txt ::= List(s"${field.`type`}", "title", field.title)
        if (f.properties.isDefined) {
          if (f.properties.get.description.isDefined)
            txt ::= List(s"${f.`type`}", "description", f.properties.get.description.get)
          if (f.properties.get.button_text.isDefined)
            txt ::= List(s"${f.`type`}", "button", f.properties.get.button_text.get)
          if (f.properties.get.choices.isDefined)
            for ((choice, i) <- f.properties.get.choices.get.zipWithIndex)
              // The choice index is in the key, e.g. the second choice of a field of type "x"
              // becomes ("x", "1-label", label); prepending puts it ahead of index 0 until the
              // reverse.
              txt ::= List(s"${field.`type`}", s"${i}-label", choice.label)
        }
      case gf: FieldInProperty =>
        txt ::= List(s"group-${field.`type`}", "title", field.title)
        if(gf.properties.isDefined) {
          if (gf.properties.get.description.isDefined)
            txt ::= List(s"group-${field.`type`}", "description", gf.properties.get.description.get)
          if (gf.properties.get.button_text.isDefined)
            txt ::= List(s"group-${field.`type`}", "button", gf.properties.get.button_text.get)
          if (gf.properties.get.choices.isDefined)
            for ((choice, i) <- gf.properties.get.choices.get.zipWithIndex)
              txt ::= List(s"group-${field.`type`}", s"${i}-label", choice.label)
        }
    }

    txt
  }

  /**
   * The result holds one string per row in the same order, with the block type and key dropped; a
   * form with no text yields Nil.
   */
  def getAllText(form: Form): List[String] = {
    val data = getAllTextAndBlockType(form)
    if(data.isEmpty)
      Nil
    else
      data map (_(2))
  }

  /**
   * The match covers all eight present or absent combinations of the three parts, and each case
   * keeps the order welcome, fields, thank-you.
   */
  def getAllTextAndBlockType(form: Form): List[List[String]] = {
    // each block's entries are prepended, so the collected list is reversed at the end
    var allText: List[List[String]] = Nil

    (form.welcome_screen, form.thankyou_screens, form.fields) match {
      case (Some(welcome), Some(thankYou), Some(fields)) =>
        welcome foreach (w => allText :::= getWelcomeScreenTxt(w))
        fields foreach { f =>
          allText :::= getTFieldText(f)
          // A field's own properties may hold a list of fields; those rows follow the parent's
          // rows and come before the next top-level field.
          if(f.properties.isDefined && f.properties.get.fields.isDefined)
            f.properties.get.fields.get foreach (ff => allText :::= getTFieldText(ff))
        }
        thankYou foreach (w => allText :::= getThankYouScreenTxt(w))
      case (Some(welcome), Some(thankYou), None) =>
        welcome foreach (w => allText :::= getWelcomeScreenTxt(w))
        thankYou foreach (w => allText :::= getThankYouScreenTxt(w))
      case (Some(welcome), None, None) =>
        welcome foreach (w => allText :::= getWelcomeScreenTxt(w))
      case (None, Some(thankYou), None) =>
        thankYou foreach (w => allText :::= getThankYouScreenTxt(w))
      case (None, Some(thankYou), Some(fields)) =>
        fields foreach { f =>
          allText :::= getTFieldText(f)
          if(f.properties.isDefined && f.properties.get.fields.isDefined)
            f.properties.get.fields.get foreach (ff => allText :::= getTFieldText(ff))
        }
        thankYou foreach (w => allText :::= getThankYouScreenTxt(w))
      case (Some(welcome), None, Some(fields)) =>
        welcome foreach (w => allText :::= getWelcomeScreenTxt(w))
        fields foreach { f =>
          allText :::= getTFieldText(f)
          if(f.properties.isDefined && f.properties.get.fields.isDefined)
            f.properties.get.fields.get foreach (ff => allText :::= getTFieldText(ff))
        }
      case (None, None, Some(fields)) =>
        fields foreach { f =>
          allText :::= getTFieldText(f)
          if(f.properties.isDefined && f.properties.get.fields.isDefined)
            f.properties.get.fields.get foreach (ff => allText :::= getTFieldText(ff))
        }
      // With none of the three parts present, the result is an empty list.
      case (None, None, None) =>
    }

    allText.reverse
  }

}
