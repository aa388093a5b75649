/*
 * Flattens a form's displayed text into (block type, part, text) tuples, covering welcome screens,
 * fields, one level of nested fields, and thank-you screens. Each per-block helper builds its list
 * by prepending, so its entries come out last-to-first. The collector prepends each block's list
 * onto one accumulator and reverses the total once. getAllText keeps only the strings. The helpers
 * share no state, and none of them reads the others' results.
 */
package com.valnelin.forms.utils.form

import com.valnelin.forms.utils.blocks.common.Common_.{Form, Field, FieldInProperty, FieldCore, ThankYouScreen, WelcomeScreen}

object Functions {

  def _getWelcomeScreenTxt(welcomeScreen: WelcomeScreen): List[(String, String, String)] = {
    // Entries are prepended, so this list ends with the title. After the caller's reverse, a
    // screen with description D and button B reads title, D, B. An absent option adds nothing.
    var txt = List.empty[(String, String, String)]
    txt = ("welcome_screens", "title", welcomeScreen.title) :: txt
    if (welcomeScreen.properties.description.isDefined) {
      txt = ("welcome_screens", "description", welcomeScreen.properties.description.get) :: txt
    }
    if (welcomeScreen.properties.button_text.isDefined) {
      txt = ("welcome_screens", "button", welcomeScreen.properties.button_text.get) :: txt
    }
    txt
  }

  def _getThankYouScreenTxt(thankYouScreen: ThankYouScreen): List[(String, String, String)] = {
    // Button is pushed before description, the opposite of the welcome screen. After the caller's
    // reverse the order is therefore title, button, description.
    var txt = List.empty[(String, String, String)]
    txt = ("thankyou_screens", "title", thankYouScreen.title) :: txt
    if (thankYouScreen.properties.button_text.isDefined) {
      txt = ("thankyou_screens", "button", thankYouScreen.properties.button_text.get) :: txt
    }
    if (thankYouScreen.properties.description.isDefined) {
      txt = ("thankyou_screens", "description", thankYouScreen.properties.description.get) :: txt
    }
    txt
  }

  /**
   * Yields (block type, part, text) tuples, prepended so the title comes last; the final reverse
   * in _getAllTextAndBlockType puts it first. Nested fields get a "group-" prefix on the block type.
   */
  def _getTFieldText(field: FieldCore): List[(String, String, String)] = {
    var txt = List.empty[(String, String, String)]
    // Only a FieldInProperty gets the "group-" prefix here; a Field keeps its bare type.
    txt = (if (field.isInstanceOf[FieldInProperty]) s"group-${field.`type`}" else s"${field.`type`}", "title", field.title) :: txt
    // Only Field and FieldInProperty are matched, so any other FieldCore subtype throws a
    // MatchError.
    field match {
      case f: Field =>
        if (f.properties.isDefined && f.properties.get.button_text.isDefined) {
          txt = (s"${f.`type`}", "button", f.properties.get.button_text.get) :: txt
        }
        if (f.properties.isDefined && f.properties.get.description.isDefined) {
          txt = (s"${f.`type`}", "description", f.properties.get.description.get) :: txt
        }
        if (f.properties.isDefined && f.properties.get.choices.isDefined) {
          // Choice entries use the fixed block type picture_choice, whatever the field's own type.
          // With choices A and B, this pushes 0-label then 1-label, and after the reverse they
          // read 0-label A, 1-label B.
          f.properties.get.choices.get.zipWithIndex.foreach { case (choice, i) =>
            txt = ("picture_choice", s"$i-label", choice.label) :: txt
          }
        }
      case f: FieldInProperty =>
        if (f.properties.isDefined && f.properties.get.button_text.isDefined) {
          txt = (s"group-${field.`type`}", "button", f.properties.get.button_text.get) :: txt
        }
        if (f.properties.isDefined && f.properties.get.description.isDefined) {
          txt = (s"group-${field.`type`}", "description", f.properties.get.description.get) :: txt
        }
        if (f.properties.isDefined && f.properties.get.choices.isDefined) {
          f.properties.get.choices.get.zipWithIndex.foreach { case (choice, i) =>
            txt = ("group-picture_choice", s"$i-label", choice.label) :: txt
          }
        }
    }
    txt
  }

  def getAllText(form: Form): List[String] = {
    // Block type and part are dropped. A form with no screens and no fields gives an empty list.
    _getAllTextAndBlockType(form).map(_._3)
  }

  /**
   * Every block's list is prepended whole and the total reversed once, so blocks come out in form
   * order and each block's own entries title first.
   */
  def _getAllTextAndBlockType(form: Form): List[(String, String, String)] = {
    var allText = List.empty[(String, String, String)]
    (form.welcome_screen, form.thankyou_screens) match {
      case (Some(welcome), Some(thankYou)) =>
        welcome.foreach(w => allText = _getWelcomeScreenTxt(w) ::: allText)
        form.fields.foreach { f =>
          allText = _getTFieldText(f) ::: allText
          // Nested fields are listed right after their parent's entries. Only one level is
          // visited, because _getTFieldText does not look into a field's own nested fields.
          if (f.properties.isDefined && f.properties.get.fields.isDefined) {
            f.properties.get.fields.get.foreach(ff => allText = _getTFieldText(ff) ::: allText)
          }
        }
        thankYou.foreach(w => allText = _getThankYouScreenTxt(w) ::: allText)
        allText.reverse
      case (None, Some(thankYou)) =>
        form.fields.foreach { f =>
          allText = _getTFieldText(f) ::: allText
          if (f.properties.isDefined && f.properties.get.fields.isDefined) {
            f.properties.get.fields.get.foreach(ff => allText = _getTFieldText(ff) ::: allText)
          }
        }
        thankYou.foreach(w => allText = _getThankYouScreenTxt(w) ::: allText)
        allText.reverse
      case (Some(welcome), None) =>
        welcome.foreach(w => allText = _getWelcomeScreenTxt(w) ::: allText)
        form.fields.foreach { f =>
          allText = _getTFieldText(f) ::: allText
          if (f.properties.isDefined && f.properties.get.fields.isDefined) {
            f.properties.get.fields.get.foreach(ff => allText = _getTFieldText(ff) ::: allText)
          }
        }
        allText.reverse
      case (None, None) =>
        form.fields.foreach { f =>
          allText = _getTFieldText(f) ::: allText
          if (f.properties.isDefined && f.properties.get.fields.isDefined) {
            f.properties.get.fields.get.foreach(ff => allText = _getTFieldText(ff) ::: allText)
          }
        }
        allText.reverse
    }
  }
}
