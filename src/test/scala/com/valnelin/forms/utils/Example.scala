package com.valnelin.forms.utils

import play.api.libs.json.{JsError, JsSuccess, Json}

import scala.io.Source

/**
 * Reads the form JSON file named by the first argument with both models, prints each
 * (block type, key, text) of the form's texts, and the form written back by the lenient model.
 */
object Example {

  def main(args: Array[String]): Unit = {
    val source = Source.fromFile(args(0), "UTF-8")
    val js = try Json.parse(source.mkString) finally source.close()

    json.form.FormsReaders.formReader.reads(js) match {
      case JsSuccess(lenient, _) =>
        println("Texts, lenient model (json.form):")
        json.form.FormFunctions.getAllTextAndBlockType(lenient).foreach(e => println(e.mkString(" | ")))
        println("Form written back, lenient model:")
        println(Json.prettyPrint(json.form.FormsWriters.formWriter.writes(lenient)))
      case JsError(errors) =>
        println(s"The lenient model does not read the form: $errors")
    }

    form.FormsReaders.formReader.reads(js) match {
      case JsSuccess(strict, _) =>
        println("Texts, strict model (form):")
        form.FormFunctions.getAllTextAndBlockType(strict).foreach(e => println(e.mkString(" | ")))
      case JsError(errors) =>
        println(s"The strict model does not read the form: $errors")
    }
  }
}
