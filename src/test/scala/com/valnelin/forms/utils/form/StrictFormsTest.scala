/*
 * Checks the strict model in form against the shared survey: reading it, collecting its texts two
 * ways, writing it back and reporting a missing key. A last test compares how both models read a
 * condition value that is not a string.
 */
package com.valnelin.forms.utils.form

import com.valnelin.forms.utils.SampleForms
import com.valnelin.forms.utils.blocks.common.Common_._
import com.valnelin.forms.utils.json.{form => lenient}
import com.valnelin.forms.utils.json.blocks.common.{Common_ => Lenient}
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsError, JsObject, JsPath, Json}

class StrictFormsTest {

  /**
   * as throws on a read error, so a failed read fails the test by exception rather than by
   * assertion.
   */
  private def read(js: String): Form = Json.parse(js).as[Form](FormsReaders.formReader)

  @Test def readsAForm(): Unit = {
    val form = read(SampleForms.survey)
    assertEquals("f1", form.id)
    // The strict model holds theme, workspace and _links as plain strings, taken from href and
    // display.
    assertEquals(("t", "w", "d"), (form.theme, form.workspace, form.links))
    assertEquals(List("age", "city"), form.fields(1).properties.get.fields.get.map(_.ref))
    // A choice given only a label reads with its other three parts as None.
    assertEquals(Some(List(Choice(None, None, "Rome", None))), form.fields(1).properties.get.fields.get(1).properties.get.choices)
  }

  @Test def collectsTextsWithBlockTypeAndKey(): Unit = {
    val form = read(SampleForms.survey)
    assertEquals(SampleForms.surveyTexts, FormFunctions.getAllTextAndBlockType(form))
    assertEquals(SampleForms.surveyTexts.map(_(2)), FormFunctions.getAllText(form))
  }

  @Test def collectsTextsAsTuples(): Unit = {
    val form = read(SampleForms.survey)
    // Functions._getAllTextAndBlockType returns tuples and gives each choice label the type
    // picture_choice, or group-picture_choice inside a group, where FormFunctions keeps the
    // field's own type; every other entry and the order match surveyTexts.
    assertEquals(List(
      ("welcome_screens", "title", "Hello"),
      ("welcome_screens", "description", "Intro"),
      ("welcome_screens", "button", "Go"),
      ("multiple_choice", "title", "Colour?"),
      ("picture_choice", "0-label", "Red"),
      ("picture_choice", "1-label", "Blue"),
      ("group", "title", "About you"),
      ("group-number", "title", "Age?"),
      ("group-dropdown", "title", "City?"),
      ("group-dropdown", "description", "Pick one"),
      ("group-picture_choice", "0-label", "Rome"),
      ("thankyou_screens", "title", "Thanks"),
      ("thankyou_screens", "button", "Again"),
      ("thankyou_screens", "description", "Bye")), Functions._getAllTextAndBlockType(form))
    assertEquals(SampleForms.surveyTexts.map(_(2)), Functions.getAllText(form))
  }

  @Test def writesAFormThatReadsBackEqual(): Unit = {
    val form = read(SampleForms.survey)
    val written = Json.toJson(form)(FormsWriters.formWriter)
    // Reading the written JSON must give an equal Form, so any key the writer drops or renames
    // fails here.
    assertEquals(form, written.as[Form](FormsReaders.formReader))
    assertEquals(Some(true), form.fields.head.properties.get.supersized)
    assertEquals(Some(true), form.fields(1).properties.get.fields.get(1).properties.get.supersized)
    val field = (written \ "fields")(0)
    assertEquals(("Colour?", "colour"), ((field \ "title").as[String], (field \ "ref").as[String]))
  }

  @Test def failsWhenARequiredKeyIsMissing(): Unit = {
    val js = Json.parse(SampleForms.survey).as[JsObject] - "_links"
    val errors = js.validate[Form](FormsReaders.formReader).asInstanceOf[JsError].errors
    // Removing _links yields exactly one error, at the inner display key, so the strict reader
    // finds no other key of the survey missing.
    assertEquals(List(JsPath \ "_links" \ "display"), errors.map(_._1).toList)
  }

  @Test def readsAConditionVarWhoseValueIsNotAStringAsTrueOrFalse(): Unit = {
    val js = Json.parse("""{"op": "is", "vars": [{"type": "constant", "value": true}, {"type": "field", "value": "q1"}]}""")
    // A boolean condition value is read as the fixed string true/or/false by both models; the
    // lenient model differs only in holding the var type as Some.
    assertEquals(Condition("is", List(VarInLogicConditions("constant", "true/or/false"), VarInLogicConditions("field", "q1"))),
      js.as[Condition](FormsReaders.conditionReader))
    assertEquals(Lenient.Condition("is", List(Lenient.VarInLogicConditions(Some("constant"), "true/or/false"), Lenient.VarInLogicConditions(Some("field"), "q1"))),
      js.as[Lenient.Condition](lenient.FormsReaders.conditionReader))
  }
}
